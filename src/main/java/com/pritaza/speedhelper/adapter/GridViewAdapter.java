/*
 * Supplies the cells of a grid of goods types for PlaceOrderActivity, each cell an image radio
 * button above the type name, with at most one cell drawn as checked. The list is kept by
 * reference from the constructor. getView inflates or reuses a cell, picks the image's selector
 * drawable by exact match on productTypeName, and checks the cell whose position equals
 * selectedIndex. setSelectedIndex moves that mark and asks the grid to redraw.
 */
package com.pritaza.speedhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.PlaceOrderActivity;
import com.pritaza.speedhelper.entity.GoodsTypebean;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private PlaceOrderActivity context;
    private ArrayList<GoodsTypebean.GoodsType> goodsTypeList;
    private LayoutInflater inflater;
    private ViewHolder viewHolder;
    /**
     * Position of the checked cell; it starts at 0, so the first cell shows as checked until
     * setSelectedIndex is called, and a value outside 0..count-1 leaves every cell unchecked.
     */
    private int selectedIndex;

    public GridViewAdapter(PlaceOrderActivity context, ArrayList<GoodsTypebean.GoodsType> goodsTypeList) {
        this.context = context;
        this.goodsTypeList = goodsTypeList;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * notifyDataSetChanged makes the grid call getView again for the visible cells, so after
     * setSelectedIndex(2) only cell 2 stays checked and the cell checked before is cleared.
     */
    public void setSelectedIndex(int i) {
        selectedIndex = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsTypeList != null ? goodsTypeList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return goodsTypeList != null? goodsTypeList.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        GoodsTypebean.GoodsType goodsType = goodsTypeList.get(position);
        // A null convertView means no cell is free for reuse, so a new one is inflated and its
        // views are cached in a holder stored as the view tag; a reused cell gets its holder back
        // from the tag instead of looking up its views again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_type_list, null);
            viewHolder.rbImage = (RadioButton) convertView.findViewById(R.id.rbImage);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Each known type name chooses its own selector drawable; a name matching none of them
        // leaves the background as it was, which on a reused cell is the drawable of its earlier
        // item.
        if(goodsType.productTypeName.equals("美食")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.delicacy_selector);
        }else if(goodsType.productTypeName.equals("鲜花")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.flower_selector);
        }else if(goodsType.productTypeName.equals("蛋糕")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.cake_selector);
        }else if(goodsType.productTypeName.equals("文件")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.file_selector);
        }else if(goodsType.productTypeName.equals("生鲜")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.fresh_selector);
        }else if(goodsType.productTypeName.equals("手机")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.phone_selector);
        }else if(goodsType.productTypeName.equals("食品")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.food_selector);
        }else if(goodsType.productTypeName.equals("洗衣")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.washing_selector);
        }else if(goodsType.productTypeName.equals("钥匙")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.key_selector);
        }else if(goodsType.productTypeName.equals("易碎")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.breakable_selector);
        }else if(goodsType.productTypeName.equals("贵重物品")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.valuable_selector);
        }else if(goodsType.productTypeName.equals("正常")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.normal_selector);
        }else if(goodsType.productTypeName.equals("其他")){
            viewHolder.rbImage.setBackgroundResource(R.drawable.other_selector);
        }
        // With clicks off, touching the button does not toggle it, so its checked state comes only
        // from the selectedIndex comparison below.
        viewHolder.rbImage.setClickable(false);
        if(selectedIndex == position){
            viewHolder.rbImage.setChecked(true);
        }else{
            viewHolder.rbImage.setChecked(false);
        }
        viewHolder.tvName.setText(goodsType.productTypeName);
        return convertView;
    }
    public class ViewHolder {
        public RadioButton rbImage;
        public TextView tvName;
    }

}
