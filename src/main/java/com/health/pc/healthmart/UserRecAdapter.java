/*
 * Inflates list_recuser for each row and binds a UserRec's name, image and price into it. The list
 * is kept by reference, so changes to it show only after the adapter is notified.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import babu.pc.babugee.R;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * RecyclerView adapter for RecTest's products: name, image and price text.
 */
public class UserRecAdapter extends RecyclerView.Adapter<UserRecAdapter.ViewHolder> {

    Context context;
    List<UserRec> data;

    public UserRecAdapter(List<UserRec> Listdata, Context context) {
        this.context = context;
        this.data = Listdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recuser, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserRec objuserrec = data.get(position);
        holder.login.setText(objuserrec.getLogin());
        // Picasso loads the AvatarUrl image asynchronously into the row's ImageView, so the text
        // appears before the picture.
        Picasso.with(context).load(objuserrec.getAvatarUrl()).into(holder.avatar);
        holder.saleprice.setText(objuserrec.getSalePrice());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView login;
        public TextView saleprice;

        /**
         * Views are looked up once per holder and reused on every bind. tvskuname is also the name
         * id in list_reccategory.
         */
        public ViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.iviconImage);
            login = (TextView) v.findViewById(R.id.tvskuname);
            saleprice = (TextView) v.findViewById(R.id.saleprice);
        }
    }
}
