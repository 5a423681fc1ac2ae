/*
 * Lists the user's orders ten per page in a pull-to-refresh ListView and carries out the actions
 * on each row. onRefresh resets page to 1 and onLoadMore advances it; both call sendPostJson,
 * which posts the query, then replaces or extends mDomains and hands it to the adapter. Row
 * buttons arrive through the ListItemClickHelp onClick and are told apart by their label text.
 * Rating buttons arrive through View.OnClickListener with the row index as the tag. createAdapter,
 * setData and putStatus are the hooks a subclass overrides to reuse this flow.
 */
package com.pritaza.speedhelper.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.DelivererLocationActivity;
import com.pritaza.speedhelper.activity.DistributionClerkActivity;
import com.pritaza.speedhelper.activity.PayFailureActivity;
import com.pritaza.speedhelper.activity.PaySuccessActivity;
import com.pritaza.speedhelper.activity.PlaceOrderActivity;
import com.pritaza.speedhelper.adapter.AllOrderAdapter;
import com.pritaza.speedhelper.alipay.PayResult;
import com.pritaza.speedhelper.base.BaseFragment;
import com.pritaza.speedhelper.entity.EvaluationBean;
import com.pritaza.speedhelper.entity.JsonParam;
import com.pritaza.speedhelper.entity.OrderEntity;
import com.pritaza.speedhelper.global.Constant;
import com.pritaza.speedhelper.impl.ListItemClickHelp;
import com.pritaza.speedhelper.utils.ToastUtils;
import com.pritaza.speedhelper.utils.UserSpBusiness;
import com.pritaza.speedhelper.view.AlertDialog;
import com.pritaza.speedhelper.view.EvaluateDailog;
import com.pritaza.speedhelper.view.RatingDialog;
import com.pritaza.speedhelper.view.SelectPicPopupWindow;
import com.pritaza.speedhelper.view.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 全部订单：按钮由AllOrderAdapter按订单状态给出（支付、取消、查看/联系配送员、再来一单、评价）
 */
public class AllOrderFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
        ListItemClickHelp<OrderEntity.DomainsBean>, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * One-based page number, sent as currentPage. It is reset to 1 on refresh and raised by one on
     * each load more.
     */
    private int page = 1;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AllOrderAdapter mAllOrderAdapter;
    /**
     * Created in initView on the main thread, so runnables posted to it from the Alipay worker
     * thread run on the main thread.
     */
    private Handler mHandler;
    /**
     * The list shown now. A refresh replaces it with the new page, a load more appends to it, and
     * the rating buttons and row taps index into it by position.
     */
    private List<OrderEntity.DomainsBean> mDomains;
    private SelectPicPopupWindow mPopupWindow;
    private Gson mGson = new Gson();

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_waitpay, null);
        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        listView = (ListView) view.findViewById(R.id.content_view);
        mHandler = new Handler();
        return view;
    }

    @Override
    public void initData() {
        listView.setAdapter(createAdapter());
        listView.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);
        // Listeners are set before autoRefresh so that a refresh started here can reach onRefresh
        // and load page 1.
        ptrl.autoRefresh();
    }

    /** 列表适配器（已完成订单页换成自己的） */
    protected BaseAdapter createAdapter() {
        // Assigns the field and returns the same adapter. A subclass that returns a different
        // adapter must also override setData, which otherwise uses mAllOrderAdapter and would find
        // it null.
        return mAllOrderAdapter = new AllOrderAdapter(this, this);
    }

    /**
     * Passes the list to the adapter kept by createAdapter; subclasses with their own adapter
     * override this method.
     */
    protected void setData(List<OrderEntity.DomainsBean> list) {
        mAllOrderAdapter.setData(list);
    }

    /** 查询条件：全部订单不限状态 */
    protected void putStatus(HashMap<String, Object> param) {
    }

    /**
     * Sends the JsonParam as a JSON body: Gson turns it into text, and the request is posted to
     * url with a UTF-8 JSON media type.
     */
    private void post(String url, JsonParam json, StringCallback callback) {
        OkHttpUtils.postString().url(url).content(mGson.toJson(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(callback);
    }

    /**
     * isLoadmore decides whether the response replaces the list or extends it, and which finish
     * call the layout receives.
     */
    private void sendPostJson(final boolean isLoadmore) {
        startProgressDialog(getActivity());
        JsonParam json = new JsonParam();
        HashMap<String, Object> param = new HashMap<>();
        param.put(Constant.TEL, UserSpBusiness.getInstance().getPhone());
        param.put(Constant.TYPE, Constant.TYPECODE);
        // Page and size are sent as strings. For example, after two load mores page is 3, so the
        // request asks for currentPage "3" with pageSize "10".
        param.put(Constant.CURRENTPAGE, String.valueOf(page));
        param.put(Constant.PAGESIZE, "10");
        // Called after the common keys are in place, so a subclass can add its filter key to this
        // same map.
        putStatus(param);
        json.setParam(param);
        post(Constant.URL + Constant.ANDROID_GETORDERLISTBYPAGE, json, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the dialog is closed; the list and mDomains keep their previous
                // contents.
                stopProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The whole body is parsed as an OrderEntity, and only its domains list is kept.
                List<OrderEntity.DomainsBean> domains = mGson.fromJson(response, OrderEntity.class).getDomains();
                if (!isLoadmore) {// 刷新
                    mDomains = domains;
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {// 加载更多
                    // Appends into the list set by the last refresh, so a load more depends on a
                    // refresh having filled mDomains first.
                    mDomains.addAll(domains);
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                setData(mDomains);
                stopProgressDialog();
            }
        });
    }

    /**
     * 列表项按钮：按钮文字区分操作
     */
    @Override
    public void onClick(View item, View widget, int position, int which, String s, List<OrderEntity.DomainsBean> mList) {
        OrderEntity.DomainsBean domainsBean = mList.get(position);
        // Actions are chosen by comparing the button's label with string resources, so the adapter
        // must show exactly these texts. A label that matches none of them does nothing.
        if (s.equals(getString(R.string.topay))) {
            openPopupwind(item, domainsBean.getId());
        } else if (s.equals(getString(R.string.cancelpay))) {
            delOrder(domainsBean.getId(), "delete");
        } else if (s.equals(getString(R.string.cancellationorder))) {
            delOrder(domainsBean.getId(), "cancel");
        } else if (s.equals(getString(R.string.distributionclerk))) {
            Intent intent = new Intent(mContext, DistributionClerkActivity.class);
            // The whole order is passed as a Serializable extra under the key mList.
            intent.putExtra("mList", domainsBean);
            startActivity(intent);
        } else if (s.equals(getString(R.string.contactdistribution))) {
            callCourier(domainsBean.getCourPhone());
        } else if (s.equals(getString(R.string.again_order))) {
            // 再来一单：与CompleteOrderAdapter相同，取货单带收货地址，送货单带发货地址
            Intent intent = new Intent(mContext, PlaceOrderActivity.class);
            // orderType is sent as a string while the coordinates are doubles. An orderType other
            // than 1 or 2 sends no name or coordinates.
            intent.putExtra("orderType", String.valueOf(domainsBean.getOrderType()));
            if (domainsBean.getOrderType() == 1) {
                intent.putExtra("name", domainsBean.geteAddress());
                intent.putExtra("mLatitude", domainsBean.geteLat());
                intent.putExtra("mLongitude", domainsBean.geteLng());
            } else if (domainsBean.getOrderType() == 2) {
                intent.putExtra("name", domainsBean.getbAddress());
                intent.putExtra("mLatitude", domainsBean.getbLat());
                intent.putExtra("mLongitude", domainsBean.getbLng());
            }
            startActivity(intent);
        }
    }

    /**
     * 评价、查看评价按钮，tag是行号
     */
    @Override
    public void onClick(View v) {
        // The tag must be the Integer row index into mDomains. Any view other than btnRating is
        // handled as a request to view the existing rating.
        String orderId = mDomains.get((Integer) v.getTag()).getId();
        if (v.getId() == R.id.btnRating) {
            openRatingDialog(orderId);
        } else {
            checkRating(orderId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, DelivererLocationActivity.class);
        intent.putExtra("orderEntity", mDomains.get(position));
        startActivity(intent);
    }

    /**
     * @param flag "delete"删除未支付订单，"cancel"取消待抢单订单
     */
    private void delOrder(String orderid, String flag) {
        JsonParam json = new JsonParam();
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", orderid);
        param.put("flag", flag);
        json.setParam(param);
        HashMap<String, Object> user = new HashMap<>();
        user.put("account", UserSpBusiness.getInstance().getAccount());
        user.put("type", Constant.TYPECODE);
        json.setUser(user);
        post(Constant.URL + Constant.ANDROID_DELORDERBYID, json, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's info text is shown whatever the outcome; only code 0 triggers a
                    // refresh of the list.
                    ToastUtils.showShortToast(mContext, jsonObject.getString("info"));
                    if (jsonObject.getInt("code") == 0) {
                        ptrl.autoRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void callCourier(final String phone) {
        final AlertDialog ad = new AlertDialog(mContext);
        ad.setTitle("联系配送员");
        ad.setMessage("是否拨打" + phone);
        // The positive slot carries the cancel label and only closes the dialog; dialing is on the
        // negative slot.
        ad.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setNegativeButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                // 没有拨号权限时不拨打
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // ACTION_CALL places the call without further user input, which is why the
                    // CALL_PHONE check above must pass first.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                }
            }
        });
    }

    private void openPopupwind(View item, final String orderid) {
        mPopupWindow = new SelectPicPopupWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left button pays; any other button shows a notice and leaves the popup
                // open.
                if (v.getId() == R.id.iv_popup_left) {
                    toAliPay(orderid);
                    // toAliPay only starts an asynchronous request, so the order id is saved
                    // before any payment result exists.
                    UserSpBusiness.getInstance().saveOrderid(orderid);
                    mPopupWindow.dismiss();
                } else {
                    ToastUtils.showShortToast(getActivity(), "微信支付更新中，请先使用支付宝支付！");
                }
            }
        }, true);
        mPopupWindow.showAtLocation(item, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 取得支付信息，在子线程中调起支付宝，结果为9000时打开支付成功页，否则打开支付失败页
     */
    private void toAliPay(String orderid) {
        JsonParam json = new JsonParam();
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderID", orderid);
        json.setParam(param);
        post(Constant.URL + Constant.ANDROID_GETALIPAYINFO, json, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject job = new JSONObject(response);
                    // getString also returns a number as text, so a code of 0 passes whether it is
                    // sent as a number or as "0". Any other code shows info and stops.
                    if (!job.getString("code").equals("0")) {
                        ToastUtils.showShortToast(mContext, job.getString("info"));
                        return;
                    }
                    final String payInfo = job.getString("payInfo");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on this
                            // new thread rather than on the main thread.
                            final String result = new PayTask(mContext).pay(payInfo, true);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A result with no resultStatus gives null, which never equals
                                    // "9000", so that case opens the failure page.
                                    boolean paid = TextUtils.equals(new PayResult(result).getResultStatus(), "9000");
                                    startActivity(new Intent(mContext, paid ? PaySuccessActivity.class : PayFailureActivity.class));
                                }
                            });
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openRatingDialog(final String orderId) {
        final RatingDialog dialog = new RatingDialog(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setRatingDialogListener(new RatingDialog.DialogInterface() {
            @Override
            public void OnOkClickListener() {
                JsonParam json = new JsonParam();
                HashMap<String, Object> evaluation = new HashMap<>();
                evaluation.put("orderId", orderId);
                // The rating is truncated to an int before it is sent as a string; for example,
                // 3.5 stars becomes "3".
                evaluation.put("starCount", String.valueOf((int) ((RatingBar) dialog.findViewById(R.id.ratingBar)).getRating()));
                evaluation.put("content", ((EditText) dialog.findViewById(R.id.et_rating_content)).getText().toString());
                json.evaluation = evaluation;
                post(Constant.SUBMIT_EVALUATION_BY_JSON, json, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EvaluationBean bean = mGson.fromJson(response, EvaluationBean.class);
                        ToastUtils.showShortToast(mContext, bean.info);
                        // On failure the dialog stays open with its input, so the user can submit
                        // again; on success it closes and the list is refreshed.
                        if ("0".equals(bean.code)) {
                            dialog.dismiss();
                            ptrl.autoRefresh();
                        }
                    }
                });
            }

            @Override
            public void OnCancelClickListener() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void checkRating(String orderId) {
        JsonParam json = new JsonParam();
        HashMap<String, Object> evaluation = new HashMap<>();
        evaluation.put("orderId", orderId);
        json.evaluation = evaluation;
        post(Constant.GET_EVALUATION_BY_JSON, json, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                EvaluationBean bean = mGson.fromJson(response, EvaluationBean.class);
                // Any code other than "0", including a missing one, shows info and opens no
                // dialog.
                if (!"0".equals(bean.code)) {
                    ToastUtils.showShortToast(mContext, bean.info);
                    return;
                }
                // The dialog is shown first and then filled with the returned star count and text.
                EvaluateDailog dialog = new EvaluateDailog(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, R.layout.dialog_evaluate);
                dialog.show();
                ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(bean.evaluation.starCount);
                ((TextView) dialog.findViewById(R.id.tv_rating_content)).setText(bean.evaluation.content);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        sendPostJson(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Raised before the request, so the call asks for the next page.
        page++;
        sendPostJson(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Under ViewPager this can be called before onCreateView, while ptrl is still null. After
        // that, the list reloads each time the page becomes visible.
        if (isVisibleToUser && ptrl != null) {
            ptrl.autoRefresh();
        }
    }
}
