/*
 * Loads one wallet bill by its number and hands it to WalletDetailActivity for display. A request
 * error at either the HTTP level or the API level becomes a toast instead.
 */
package com.dorrenor.module.personmodule.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torsavio.module.basecommon.LxApi;
import com.torsavio.module.basecommon.response.wallet.Bill;
import com.dorrenor.module.personmodule.WalletDetailActivity;
import com.dorrenor.widget.toast.ToastUtil;
import com.bralevex.library.baselibrary.http.LxHttpUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BillDetailPresenter {

        private LxApi api;
        public BillDetailPresenter(LxApi api){
            this.api=api;
        }

        public void loadBillDetail(String billNo, WalletDetailActivity activity){
            // The call is bound to the activity, and each of the three callbacks receives either
            // the parsed Bill or an error object.
            LxHttpUtil.exec(api.transNoDetail(billNo),
                    activity, true,
                    new Function1<Bill, Unit>() {
                        @Override
                        public Unit invoke(Bill earningsDetails) {
                            activity.showBillDetail(earningsDetails);
                            return null;
                        }
                    },
                    (venusHttpError) -> {
                        showError(activity,venusHttpError.getMsg());
                        return null;
                    },
                    (venusApiError) -> {
                        showError(activity,venusApiError.getMsg());
                        return null;
                    }
            );
        }




        private void showError(Context context,String message){
            // An empty or null server message is replaced by a fixed network-failure text, so the
            // toast never shows blank.
            ToastUtil.show(context, TextUtils.isEmpty(message)?"连接失败，请检查网络连接":message);
        }


}
