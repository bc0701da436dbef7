/*
 * A ListView adapter that turns each OrderDetail into a row inflated from the layout id given to
 * the constructor. getView builds a row's nine text views once, keeps them in a holder stored as
 * the row's tag, and on reuse reads them back from the tag before filling them from the item at
 * that position.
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

public class OrderDetailListAdapter extends BaseAdapter {
    private Context context;
    private int layout;
    /**
     * Kept by reference, not copied, so getCount and getView read the caller's current list
     * contents.
     */
    private ArrayList<OrderDetail> OrderDetailList;

    public OrderDetailListAdapter(Context context, int layout, ArrayList<OrderDetail> OrderDetailList) {
        this.context = context;
        this.layout = layout;
        this.OrderDetailList = OrderDetailList;
    }

    @Override
    public int getCount() {
        return OrderDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return OrderDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    private class ViewHolder {
        TextView  txtName, txtPrice, txtQty, txtRowId, txtTotal,txtQTSno,txtItemSno,txtTableSno,txtTableName;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the row is reused, this fresh holder is discarded in favour of the one in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);

            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.txtQty = (TextView) convertView.findViewById(R.id.txtQty);
            holder.txtRowId = (TextView) convertView.findViewById(R.id.txtRowId);
            holder.txtTotal = (TextView) convertView.findViewById(R.id.txtTotal);
            holder.txtQTSno = (TextView) convertView.findViewById(R.id.txtQTSno);
            holder.txtItemSno = (TextView) convertView.findViewById(R.id.txtItemSno);
            holder.txtTableSno = (TextView) convertView.findViewById(R.id.txtTableSno);
            holder.txtTableName = (TextView) convertView.findViewById(R.id.txtTableName);
            // Storing the holder in the tag lets the else branch skip the nine findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderDetail objOD = OrderDetailList.get(position);

        holder.txtName.setText(objOD.getName());
        // Prepending "" turns each value into a String, so setText shows it as text whatever its
        // type.
        holder.txtPrice.setText(""+objOD.getPrice());
        holder.txtQty.setText(""+objOD.getQty());
        holder.txtRowId.setText(""+objOD.getRowId());
        holder.txtTotal.setText(""+objOD.gettotal());
        holder.txtQTSno.setText(""+objOD.getQTSno());
        holder.txtItemSno.setText(""+objOD.getItemSno());
        holder.txtTableSno.setText(""+objOD.getTableSno());
        holder.txtTableName.setText(objOD.getTableName());


        return convertView;
    }
}
