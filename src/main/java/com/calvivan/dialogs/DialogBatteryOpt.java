/*
 * Bottom-sheet dialog that offers to open the system battery-optimisation settings, shown through
 * checkAndOpen only when the app is not already exempt. The constructor inflates the layout, binds
 * the views, underlines the cancel text and shows the dialog, so creating an instance is enough to
 * display it. checkAndOpen does not keep the instance. Both buttons dismiss the dialog, and the
 * report button first opens the settings screen.
 */
package com.calvivan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivan.R;
import com.calvivan.activities.BaseActivity;
import com.calvivan.utilities.UtilityDialog;
import com.calvivan.utilities.UtilityView;

public class DialogBatteryOpt extends RelativeLayout {
    BaseActivity activity;

    @BindView(R.id.tv_dialog_cancel)
    TextView tvCancel;

    Dialog dialog;

    public DialogBatteryOpt(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        inflate(activity, R.layout.dialog_battery_opt, this);
        ButterKnife.bind(this);
        tvCancel.setPaintFlags(tvCancel.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        UtilityView.disableTouchEvents(this);
        dialog = UtilityDialog.showCustomViewDialogFromBottom(getContext(), this);
    }

    @OnClick({R.id.tv_dialog_cancel, R.id.btn_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_report:
                openBatterySettings();
                dialog.dismiss();
                break;
            case R.id.tv_dialog_cancel:
                dialog.dismiss();
                break;
        }
    }

    void openBatterySettings(){
        Intent intent = new Intent();
        // Opens the system list of optimisation exemptions rather than a request for this package
        // alone; request code 0 is what the activity's result handler would receive.
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }



    /**
     * The default of true means versions below M never report optimisation as active, so the
     * dialog is never shown there.
     */
    private static boolean isBatteryOptimizationIgnored(BaseActivity activity) {
        PowerManager powerManager = (PowerManager) activity
                .getSystemService(Context.POWER_SERVICE);
        boolean hasIgnored = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        }
        return hasIgnored;
    }

    public static void checkAndOpen(BaseActivity activity){
        if(isBatteryOptimizationIgnored(activity))
            return;
        new DialogBatteryOpt(activity);
    }
}
