/*
 * Shows a list of SearchingDetail records as rows, one inflated from the given layout per item.
 * Rows are recycled: the first time a row view is built, its four text views are looked up once
 * and kept in a ViewHolder stored as the view's tag; later calls reuse that holder and only refill
 * the text.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import babu.pc.babugee.R;

import com.careenen.pc.dawaai.SearchingDetail;

import java.util.ArrayList;

public class SearchingDetailListAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private ArrayList<SearchingDetail> SearchingDetailList;
    private ActivitySearch filter;

    public SearchingDetailListAdapter(Context context, int layout, ArrayList<SearchingDetail> SearchingDetailList) {
        this.context = context;
        this.layout = layout;
        this.SearchingDetailList = SearchingDetailList;
    }
    @Override
    public int getCount() {
        return SearchingDetailList.size();
    }
    @Override
    public Object getItem(int position) {
        return SearchingDetailList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The list position doubles as the item id, so ids are only stable while the list keeps
        // its order.
        return position;
    }
    public ActivitySearch getFilter() {
        return filter;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A null convertView means there is no recycled row to reuse, so one is inflated and its
        // lookups are cached in the tag.
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);
            holder.txtName  = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtBarcode = (TextView) convertView.findViewById(R.id.txtBarcode);
            holder.txtprice = (TextView) convertView.findViewById(R.id.tvAmount);
            holder.txtitemsno = (TextView) convertView.findViewById(R.id.tvitemsno);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in its tag, so findViewById is not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        SearchingDetail searchingDetail = SearchingDetailList.get(position);

        holder.txtName.setText(searchingDetail.getName());
        holder.txtBarcode.setText(searchingDetail.getbarcode());
        // Appending to a string hands setText text, not a number; a bare int passed to setText
        // would be read as a string resource id.
        holder.txtprice.setText(searchingDetail.getprice()+"");
        holder.txtitemsno.setText(searchingDetail.getitemsno()+"");

        return convertView;
    }
    private class ViewHolder {
        TextView txtName, txtBarcode, txtprice,txtitemsno,txtQty;

    }
}
