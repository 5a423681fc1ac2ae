/*
 * Shows city names from a list of CityEntity.CityListBean, one TextView per cell of the
 * selectcity_gradview_item layout, and reuses inflated cells through a holder stored as the view
 * tag. The list is fixed at construction, and a null list yields zero items.
 */
package com.pritaza.speedhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.entity.CityEntity;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    List<CityEntity.CityListBean> mcityList;
    Context mcontext;

    public SelectCityAdapter(Context context,
                             List<CityEntity.CityListBean> cityList) {
        mcityList = cityList;
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mcityList != null ? mcityList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for a null list, so it must only be called with
        // positions below the count.
        return mcityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its TextView looked up once; a recycled cell gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.selectcity_gradview_item,
                    null);
            holder.gl_selectcity_itemcity = (TextView) convertView.findViewById(R.id.gl_selectcity_itemcity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.gl_selectcity_itemcity.setText(mcityList.get(position).getName());

        return convertView;
    }

    static class ViewHolder {
        public TextView gl_selectcity_itemcity;
    }
}
