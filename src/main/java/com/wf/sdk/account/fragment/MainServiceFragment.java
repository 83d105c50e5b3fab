package com.wf.sdk.account.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.sdk.account.activity.CustomerServiceActivity;
import com.wf.sdk.account.activity.WebServiceActivity;
import com.wf.sdk.account.adapter.CustomerServiceAdapter;
import com.wf.sdk.account.base.fragment.BaseServiceFragment;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.ItemCallback;
import com.wf.sdk.account.constants.CustomerService;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.QiYuUnreadNoticeRequestData;
import com.wf.sdk.account.net.bean.QiYuUnreadNoticeResponseData;
import com.wf.sdk.account.qiyu.QiYuSdk;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class MainServiceFragment extends BaseServiceFragment implements ITaskListener<QiYuUnreadNoticeResponseData> {
    private static final String TAG = MainServiceFragment.class.getSimpleName();

    private ListView mLvCustomerService;
    private CustomerServiceAdapter mCustomerServiceAdapter;
    private TextView mTvCustomerService;

    @Override
    protected void initView(View container) {
        // The adapter is created before the unread listener is registered at the end of this
        // method, so the listener normally finds it set.
        mLvCustomerService = (ListView) getView("lv_customer_service");
        mTvCustomerService = (TextView) getView("tv_customer_service");
        mTvCustomerService.setText(getCustomerServiceTips());


        mCustomerServiceAdapter = new CustomerServiceAdapter(getActivity(), getCustomerServices());
        mCustomerServiceAdapter.setItemCallback(new ItemCallback<CustomerService>() {
            @Override
            public void onItemClick(CustomerService item) {
                clickItem(item);
            }
        });
        mLvCustomerService.setAdapter(mCustomerServiceAdapter);
        setUnReadCountListener();
    }


    private void setUnReadCountListener(){
        AccountParameter accountParameter = AccountManager.getInstance().getInitData();
        // Registration passes true; onDetach checks the same flag and passes false, so the two
        // calls stay paired.
        if(accountParameter.supportOnlineService()){
            QiYuSdk.getInstance().addBusinessUnreadCountChangeListener(mUnreadCountChangeListener, true);
        }
    }

    QiYuUnreadCountChangeListener mUnreadCountChangeListener = new QiYuUnreadCountChangeListener() {
        @Override
        // 更新需要显示的未读数
        public void onUnreadCountChange(int count) {
            // Any positive count shows the dot on the online service entry, and zero hides it.
            if(mCustomerServiceAdapter != null){
                mCustomerServiceAdapter.setRedCircleVisible(CustomerService.ONLINE_SERVICE, count > 0);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The unread work-order check runs again on every resume, so the dot reflects the latest
        // server state when the user returns.
        getQiYuUnReadNotice();
    }

    private void getQiYuUnReadNotice() {
        AccountParameter accountParameter = AccountManager.getInstance().getInitData();
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // Users who are not logged in and apps without work-order support send no request, and the
        // dot keeps its current state.
        if(userInfo == null){
            return;
        }
        if(!accountParameter.supportQiYuWorkOrder()){
            return;
        }
        QiYuUnreadNoticeRequestData requestData = new QiYuUnreadNoticeRequestData(userInfo.userId, userInfo.token);
        AccountNetApi.getQiYuUnreadNotice(mActivity, requestData, this);
    }

    private void dealQiYuUnreadNoticeData(QiYuUnreadNoticeResponseData data) {
        List<QiYuUnreadNoticeResponseData.QiYuUnReadNoticeData> unReadNoticeList = data.qiYuWorkOrderNoticeList;
        // A null or empty notice list hides the progress dot.
        boolean isShow = unReadNoticeList != null && !unReadNoticeList.isEmpty();
        if(mCustomerServiceAdapter != null){
            mCustomerServiceAdapter.setRedCircleVisible(CustomerService.QUESTION_PROGRESS, isShow);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.iT(TAG, "onDetach:");
        AccountParameter accountParameter = AccountManager.getInstance().getInitData();
        if(accountParameter.supportOnlineService()){
            LogUtil.iT(TAG, "onDetach:");
            // Passes false where setUnReadCountListener passed true, for the same listener object.
            QiYuSdk.getInstance().addBusinessUnreadCountChangeListener(mUnreadCountChangeListener, false);
        }
    }

    private String getCustomerServiceTips() {
        AccountParameter accountParameter = AccountManager.getInstance().getInitData();
        // Work-order tips take precedence over online-service tips, but only for a logged-in user.
        if(accountParameter.supportQiYuWorkOrder() && AccountManager.getInstance().isLogin()){
            return ResUtil.getStringValue(mActivity,"account_customer_service_tips_has_order");
        }
        if(accountParameter.supportOnlineService()){
            return ResUtil.getStringValue(mActivity,"account_customer_service_tips_has_online_service");
        }
        return ResUtil.getStringValue(mActivity,"account_services_content");
    }

    public void jumpToWebFragment(CustomerService customerService) {
        // When the host is not CustomerServiceActivity, the click opens nothing.
        if(getActivity() instanceof CustomerServiceActivity){
            WebServiceActivity.show(getActivity(), getUrl(customerService));
        }
    }

    private String getUrl(CustomerService customerService){
        // Only the submit and progress entries have a URL; every other entry falls through to an
        // empty string.
        if(CustomerService.SUBMIT_QUESTION == customerService){
            return AccountNetApi.getSubmitQuestionUrl(mActivity, QiYuSdk.getInstance().getQiYuLevel());
        }
        if(CustomerService.QUESTION_PROGRESS == customerService){
            return AccountNetApi.getQuestionProgressUrl(mActivity, QiYuSdk.getInstance().getQiYuLevel());
        }
        return "";
    }

    private void clickItem(CustomerService clickItem) {
        LogUtil.iT(TAG, "clickItem:" + clickItem);
        // Only the six cases below act. Any other entry, PHONE included, is only logged.
        switch (clickItem) {
            case ONLINE_SERVICE:
                QiYuSdk.getInstance().openService("客服咨询");
                break;
            case SUBMIT_QUESTION:
                jumpToWebFragment(CustomerService.SUBMIT_QUESTION);
                break;
            case QUESTION_PROGRESS:
                jumpToWebFragment(CustomerService.QUESTION_PROGRESS);
                break;
            case WECHAT:
                copyAndJumpToWx();
                break;
            case TIE_BA:
                jumpToBaiduTb();
                break;
            case QQ:
                jumpToQq();
                break;
            default:
                LogUtil.iT(TAG, "没有这个CustomerService:" + clickItem);
                break;
        }
    }

    private List<CustomerService> getCustomerServices() {
        // The order of the checks below sets the order of the rows on screen.
        List<CustomerService> list = new ArrayList<>();
        AccountParameter accountParameter = AccountManager.getInstance().getInitData();
        if(accountParameter.supportOnlineService()){
            // Subtitles are stored on the shared enum constants, so every holder of that constant
            // sees the value set here. A missing online subtitle becomes an empty string.
            CustomerService.ONLINE_SERVICE.setSubtitle(TextUtils.isEmpty(accountParameter.qyOnlineSubtitle) ? "" : accountParameter.qyOnlineSubtitle) ;
            list.add(CustomerService.ONLINE_SERVICE);
        }
        // Submitting a question and viewing progress are offered only to logged-in users, even
        // when the feature flag is on.
        if (accountParameter.supportQiYuWorkOrder() && AccountManager.getInstance().isLogin()) {
            list.add(CustomerService.SUBMIT_QUESTION);
        }
        if (accountParameter.supportQiYuQuery() && AccountManager.getInstance().isLogin()) {
            list.add(CustomerService.QUESTION_PROGRESS);
        }
        if (accountParameter.supportWechatPublic()) {
            CustomerService.WECHAT.setSubtitle(accountParameter.customerWechat);
            list.add(CustomerService.WECHAT);
        }
        if (accountParameter.supportBaiduTb()) {
            CustomerService.TIE_BA.setSubtitle(accountParameter.tiebaKey);
            list.add(CustomerService.TIE_BA);
        }
        if (!TextUtils.isEmpty(accountParameter.customerQq)) {
            CustomerService.QQ.setSubtitle(accountParameter.customerQq);
            list.add(CustomerService.QQ);
        }
        if (!TextUtils.isEmpty(accountParameter.customerPhone)) {
            CustomerService.PHONE.setSubtitle(accountParameter.customerPhone);
            list.add(CustomerService.PHONE);
        }
        return list;
    }

    private void copyAndJumpToWx(){
        // This copies the subtitle stored on WECHAT by getCustomerServices, which must already
        // have run.
        CommonUtils.copy(getContext(), CustomerService.WECHAT.getSubtitle(getContext()));
        CommonUtils.jumpToWeChat(getActivity());
    }

    private void jumpToBaiduTb(){
        String tiebaUrl  = AccountManager.getInstance().getInitData().tiebaUrl;
        CommonUtils.openBrowser(getActivity(), tiebaUrl);
    }

    private void jumpToQq(){
        String customerQq  = AccountManager.getInstance().getInitData().customerQq;
        LogUtil.iT(TAG, "跳转到QQ:" + customerQq);
        CommonUtils.jumpToQqChat(mActivity, customerQq);
    }


    @Override
    protected String getLayoutName(Activity activity) {
        return "fragment_main_service";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onSuccess(ResponseResult<QiYuUnreadNoticeResponseData> responseResult) {
        // Only a successful result updates the dot. A server-side error is logged with its code
        // and tips, and the dot stays as it was.
        if(responseResult.success() ){
            dealQiYuUnreadNoticeData(responseResult.data);
        }else{
            LogUtil.iT(TAG, "查看是否存在未读工单推送:" + AccountUtil.formatTips(responseResult.code, responseResult.tips));
        }

    }

    @Override
    public void onFailed(Throwable throwable) {
        // A transport failure is shown to the user as a toast with a fixed code, unlike
        // server-side errors, which are only logged.
        CommonUtils.centerToast(mActivity,  AccountUtil.formatTips("1A0001", throwable.getMessage()));
    }
}
