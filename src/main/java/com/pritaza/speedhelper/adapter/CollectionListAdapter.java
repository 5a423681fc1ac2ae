/*
 * Shows a list of places, each with a checkbox that saves the place on the server or deletes it
 * there by its server id. The owning fragment passes the list through setListData, and getView
 * binds each row from it and hooks two listeners to the checkbox. A click starts
 * newCollectionAddress or deleteCollectionAddress. Each posts JSON built with Gson through
 * OkHttpUtils, then sets the checkbox from the reply or resets it on a network error. The
 * check-change listener copies every checked state into the bean's type field, and getView reads
 * that field back to restore the box when a row is rebound.
 */
package com.pritaza.speedhelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.entity.CollectionBean;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.utils.EmptyUtils;
import com.pritaza.speedhelper.utils.LogUtils;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListAdapter extends BaseAdapter {

    /**
     * Values stored in each bean's type field to record whether its checkbox is ticked; getView
     * sets the box from them.
     */
    public static final int TYPE_CHECKED = 1;
    public static final int TYPE_UNCHECKED = 0;
    /**
     * Fragment that owns the list. Its getActivity supplies the Context for the inflater and for
     * every toast, so it must be attached to an activity whenever those run.
     */
    private Fragment context;
    private LayoutInflater inflater;
    /**
     * Backing data, kept by reference as passed to setListData. It is null until then, and
     * getCount and getItem treat null as an empty list.
     */
    private List<CollectionBean.DomainsBean> collectionList;
    /**
     * Holder of the row being bound by the latest getView call. It is reassigned on every call, so
     * it carries no state from one row to the next.
     */
    private ViewHolder viewHolder;

    public CollectionListAdapter(Fragment fragment) {
        this.context = fragment;
        // getActivity() must return an activity here, so the adapter can only be built once the
        // fragment is attached.
        inflater = (LayoutInflater) this.context.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller must notify the view
     * after replacing the data.
     */
    public void setListData(List<CollectionBean.DomainsBean> list) {
        this.collectionList = list;
    }

    @Override
    public int getCount() {
        return collectionList != null ? collectionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return collectionList != null ? collectionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int index = position;

        // Views are inflated and looked up only for a new row. A recycled row brings its holder
        // back through the view tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing null as the parent drops the layout params of the XML root, which the
            // InflateParams suppression on this method acknowledges.
            convertView = inflater.inflate(R.layout.item_near_by_list, null);
            viewHolder.tvSearchResult = (TextView) convertView
                    .findViewById(R.id.tvSearchResult);
            viewHolder.tvSearchResultAddress = (TextView) convertView
                    .findViewById(R.id.tvSearchResultAddress);
            viewHolder.cbCollectionAddress = (CheckBox) convertView
                    .findViewById(R.id.cbCollectionAddress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The listener is replaced on every bind and captures this row's index. When setChecked
        // below runs on a recycled box, it therefore updates this row's bean and not the row the
        // view showed before.
        viewHolder.cbCollectionAddress.setOnCheckedChangeListener(new
                                                                          CompoundButton
                                                                          .OnCheckedChangeListener() {
                                                                      @Override
                                                                      public void
                                                                      onCheckedChanged(
                                                                              CompoundButton
                                                                                      buttonView,
                                                                              boolean isChecked) {
                                                                          // Example: ticking the box on row 3 sets item 3's
                                                                          // type to 1, and unticking it sets the type back to
                                                                          // 0.
                                                                          if (isChecked) {
                                                                              collectionList
                                                                                      .get(index)
                                                                                      .type = TYPE_CHECKED;
                                                                          } else {
                                                                              collectionList
                                                                                      .get(index)
                                                                                      .type = TYPE_UNCHECKED;
                                                                          }
                                                                      }
                                                                  }
        );
        viewHolder.tvSearchResult.setText(collectionList.get(position)
                .getName());
        viewHolder.tvSearchResultAddress.setText(collectionList.get(position)
                .getOrAddress());


        // setChecked fires the listener set just above, which writes the same value back into
        // type, so the bean and the box stay in step.
        if (collectionList.get(position).type == TYPE_CHECKED) {
            viewHolder.cbCollectionAddress.setChecked(true);
        } else {
            viewHolder.cbCollectionAddress.setChecked(false);
        }

        // A click toggles the box before onClick runs, so isChecked is the state the user just
        // asked for; the server reply then decides the final state.
        viewHolder.cbCollectionAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    //执行收藏操作
                    newCollectionAddress(position, checkBox);
                } else {
                    // An item whose id is empty sends no delete request, and its box simply stays
                    // unticked.
                    if (!collectionList.get
                            (position).getId().equals("")) {
                        deleteCollectionAddress(collectionList
                                .get(position).getId(), checkBox);
                    }
                }
            }
        });


        return convertView;
    }

    /**
     * Posts the place at position to be saved, then sets the checkbox from the reply. The body is
     * the map wrapped in JsonParam and serialized by Gson, sent as application/json.
     */
    private void newCollectionAddress(final int position, final CheckBox checkBox) {

        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        // Coordinates are sent as strings, for example a latitude of 31.2 becomes "31.2".
        param.put("latitude", String.valueOf(collectionList.get(position).getLatitude()));
        param.put("longitude", String.valueOf(collectionList.get(position).getLongitude()));
        param.put("userName", "");
        param.put("phone", "");
        // The stored phone goes into tel, or an empty string when none is stored, so the map never
        // holds null there.
        param.put("tel", UserSpBusiness.getInstance().getPhone() != null ? UserSpBusiness
                .getInstance().getPhone() : "");
        param.put("type", Constant.TYPECODE);
        param.put("eAddress", collectionList.get(position).getName());
        param.put("orAddress", collectionList.get(position).getOrAddress());
        param.put("type", Constant.TYPECODE);
        json.setParam(param);
        // 收藏地址
        OkHttpUtils.postString()
                .url(Constant.URL + Constant.ANDROID_NEWCOLLECTIONADDRESS)
                .content(new Gson().toJson
                        (json))
                .mediaType
                        (MediaType
                                .parse
                                        ("application/json; " +
                                                "charset=utf-8"))
                .build()
                .execute(new
                                 StringCallback() {

                                     @Override
                                     public void onError(Call call, Exception e, int id) {
                                         // On a network failure the box is unticked again, undoing
                                         // the tick the click made.
                                         ToastUtils.showShortToast(context.getActivity(), "网络错误");
                                         checkBox.setChecked(false);
                                     }

                                     @Override
                                     public void onResponse(String response, int id) {

                                         LogUtils.e(response);
                                         // An empty reply is ignored, leaving the box as the click
                                         // set it.
                                         if (EmptyUtils.isNotEmpty(response)) {
                                             try {
                                                 // getString throws JSONException if code or info is
                                                 // missing. That skips the checkbox update, so the box
                                                 // keeps the state the click gave it.
                                                 JSONObject jsonObject = new JSONObject(response);
                                                 String code = jsonObject.getString("code");
                                                 String info = jsonObject.getString("info");
                                                 // The returned id is saved into the bean before the
                                                 // code is checked, so it is stored whatever the code
                                                 // is. optString gives an empty string when the reply
                                                 // has no id, and that empty id later stops an untick
                                                 // from sending a delete.
                                                 collectionList
                                                         .get(position)
                                                         .setId(jsonObject.optString
                                                                 ("id"));
                                                 // Code 0 keeps the box ticked; any other code, for
                                                 // example 1, unticks it. Both cases show the
                                                 // server's info text.
                                                 if (Integer
                                                         .valueOf(code) == 0) {
                                                     ToastUtils
                                                             .showShortToast(context
                                                                     .getActivity(), info);
                                                     checkBox.setChecked(true);
                                                 } else {
                                                     ToastUtils
                                                             .showShortToast(context
                                                                     .getActivity(), info);
                                                     checkBox.setChecked(false);
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                         }
                                     }
                                 });

    }

    /**
     * Posts the server id of a saved place for removal and sets the checkbox from the reply. By
     * the time this runs, the click has already unticked the box.
     */
    private void deleteCollectionAddress(String id, final CheckBox checkBox) {
        JsonParam json = new JsonParam();
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        json.setParam(param);

        OkHttpUtils.postString().url(Constant.URL + Constant.ANDROID_DELETECOLLECTIONADDRESS).content(new Gson().toJson
                (json)).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new
                                 StringCallback() {
                                     @Override
                                     public void onError(Call call, Exception e, int id) {
                                         ToastUtils.showShortToast(context.getActivity(), "网络错误");
                                         // A network failure ticks the box again, because the
                                         // place is still saved.
                                         checkBox.setChecked(true);
                                     }

                                     @Override
                                     public void onResponse(String response, int id) {

                                         if (EmptyUtils.isNotEmpty(response)) {
                                             try {
                                                 JSONObject jsonObject = new JSONObject(response);
                                                 String code = jsonObject.getString("code");
                                                 String info = jsonObject.getString("info");
                                                 // Code 0 confirms the removal, keeps the box
                                                 // unticked and shows a fixed message. Any other code
                                                 // ticks the box again and shows the server's info
                                                 // text.
                                                 if (Integer.valueOf(code) == 0) {
                                                     ToastUtils.showShortToast(context
                                                             .getActivity(), "取消收藏地址成功");
                                                     checkBox.setChecked(false);
                                                 } else {
                                                     ToastUtils.showShortToast(context
                                                             .getActivity(), info);
                                                     checkBox.setChecked(true);
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
                                         }
                                     }
                                 });
    }

    /**
     * Row views cached in the tag of each inflated row, so that rebinding skips findViewById.
     */
    public class ViewHolder {
        public CheckBox cbCollectionAddress;
        public TextView tvSearchResult;
        public TextView tvSearchResultAddress;
    }

}
