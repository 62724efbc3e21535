/*
 * Passes the incoming intent to the shared WeChat API with itself as the handler, then closes at
 * once. Only a pay response with ERR_OK writes "pay" = "1"; any other result leaves the stored
 * flag as it was.
 */
package com.zalnovio.tyx.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.common.SpUtils;

/**
 * 微信支付结果页（微信 SDK 约定的类名）：支付成功时记下 pay 标记，充值页 onResume 读取；随后关闭
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void initData() {
        CaiNiaoApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // pay 标记为 1 表示微信支付已成功
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SpUtils.putString(this, "pay", "1");
        }
    }
}
