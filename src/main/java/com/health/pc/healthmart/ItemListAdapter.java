/*
 * Supplies rows for a list widget from an ArrayList of Item, filling name, price and item-number
 * text views in the layout given to the constructor. getView reuses a recycled row and the
 * ViewHolder tagged on it when one is passed in. It inflates and tags a new row only when none is
 * passed in.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import babu.pc.babugee.R;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private ArrayList<Item> ItemList;

    public ItemListAdapter(Context context, int layout, ArrayList<Item> ItemList) {
        this.context = context;
        this.layout = layout;
        this.ItemList=ItemList;
    }

    @Override
    public int getCount() {
        return ItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return ItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    private class ViewHolder{
        TextView txtName,txtPrice,txtItemSno;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View row=view;
        // When a recycled row arrives, this new holder is replaced by the row's tag and discarded.
        ViewHolder holder=new ViewHolder();

        if(row == null){

            LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout root's own layout params are not
            // applied.
            row=inflater.inflate(layout,null);

            holder.txtName=(TextView)row.findViewById(R.id.txtName);
            holder.txtPrice=(TextView)row.findViewById(R.id.txtPrice);
            holder.txtItemSno=(TextView)row.findViewById(R.id.tvitemsno);

            row.setTag(holder);
        }
        else{

            holder=(ViewHolder) row.getTag();
        }

        Item item=ItemList.get(position);

        holder.txtName.setText(item.getName());
        // Appending "" turns each value into a string, so an int is shown as text rather than
        // treated as a string resource id.
        holder.txtPrice.setText(item.getPrice()+"");
        holder.txtItemSno.setText(item.getItemSno()+"");

        return row;
    }
}
