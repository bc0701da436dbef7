/*
 * Adapter over the list it is given; it keeps that list itself rather than a copy, so it shows
 * whatever rows the owner has put in. Each card shows the department name and its image, loaded by
 * Picasso. The whole card carries the click listener.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.content.Intent;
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
 * Binds departments to cards. A tap on a card opens CategoryActivity with that department's id.
 */
public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {
    List<SKUDepartmentModel> data;
    Context context;

    public DepartmentAdapter(List<SKUDepartmentModel> data, Context context) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // department_card must hold ivDeptImage and tvDeptName, which ViewHolder looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.department_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listener can use this position's department after binding.
        final SKUDepartmentModel objdepartment = data.get(position);
        holder.deptname.setText(objdepartment.getName());
        Picasso.with(context).load(objdepartment.getImageUrl1()).into(holder.ImageURL);

        // Each rebind of a recycled card replaces the old listener with a new one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryActivity.class);
                // The id is sent as a string, e.g. department 3 sends DeptId "3".
                intent.putExtra("DeptId", "" + objdepartment.getSKUDeptId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView deptname;
        public ImageView ImageURL;

        public ViewHolder(View v) {
            super(v);
            ImageURL = (ImageView) v.findViewById(R.id.ivDeptImage);
            deptname = (TextView) v.findViewById(R.id.tvDeptName);
        }
    }
}
