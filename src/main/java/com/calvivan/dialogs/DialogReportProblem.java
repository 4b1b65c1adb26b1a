/*
 * Bottom-sheet dialog that reports a problem with a followed item to the backend by its id. The
 * constructor inflates, binds and shows the dialog at once. Pressing report shows the activity's
 * progress indicator and enqueues the call. Every outcome hides the progress and dismisses the
 * dialog: success then offers the battery-optimisation dialog, while an error code or a network
 * failure shows the default service error message. Cancel only dismisses.
 */
package com.calvivan.dialogs;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivan.R;
import com.calvivan.activities.BaseActivity;
import com.calvivan.service.ApiManager;
import com.calvivan.service.model.base.BaseCallback;
import com.calvivan.service.model.base.EntityData;
import com.calvivan.service.model.response.Followed;
import com.calvivan.utilities.UtilityDialog;
import com.calvivan.utilities.UtilityView;

public class DialogReportProblem extends RelativeLayout {
    Followed followed;
    BaseActivity activity;

    @BindView(R.id.tv_dialog_cancel)
    TextView tvCancel;

    Dialog dialog;

    public DialogReportProblem(BaseActivity activity, Followed followed) {
        super(activity);
        this.followed = followed;
        this.activity = activity;
        inflate(activity, R.layout.dialog_report_problem, this);
        ButterKnife.bind(this);
        tvCancel.setPaintFlags(tvCancel.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        UtilityView.disableTouchEvents(this);
        dialog = UtilityDialog.showCustomViewDialogFromBottom(getContext(), this);
    }

    @OnClick({R.id.tv_dialog_cancel, R.id.btn_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The dialog stays open while the request runs and is dismissed in each callback
            // below.
            case R.id.btn_report:
                reportProblem();
                break;
            case R.id.tv_dialog_cancel:
                dialog.dismiss();
                break;
        }
    }

    void reportProblem(){
        activity.showProgress();
        // followed is the object passed to the constructor and must carry its id here.
        ApiManager.getApiInterface().report(followed.id).enqueue(new BaseCallback(){
            @Override
            public void otherCode(Object result) {
                onErrorResult((EntityData) result);
            }
            @Override
            public void successCode(Object result) {
                onSuccessResult((EntityData) result);
            }
            protected void onSuccessResult(EntityData<Boolean> result) {
                activity.dismissProgress();
                dialog.dismiss();
                // The battery dialog appears only if the app is not already exempt from
                // optimisation.
                DialogBatteryOpt.checkAndOpen(activity);
            }
            protected void onErrorResult(EntityData<Boolean> result) {
                activity.dismissProgress();
                dialog.dismiss();
                showDefaultServiceErrorMessage(getContext());
            }
            @Override
            public void failure(Throwable t) {
                activity.dismissProgress();
                dialog.dismiss();
                showDefaultServiceErrorMessage(getContext());
            }
        });
    }
}
