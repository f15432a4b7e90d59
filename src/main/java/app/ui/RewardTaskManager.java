/*
 * Walks the user through a chain of rewarded-video tasks. It starts at showStartTaskDialog and
 * goes to video 1, the task dialog, video 2, the task-two dialog and video 3, then the unlock
 * dialog that calls the TaskCallback. Closing the task dialog or the task-two dialog opens a
 * give-up dialog. Its five-second countdown starts the pending video by itself unless the user
 * clicks or dismisses first. The instance keeps the running countdown, the rewarded flag and the
 * task-two and give-up dialogs, which the countdown's onFinish uses. The loading dialog is static
 * and shared.
 */
package app.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrinor.cdn.b6g.R;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.SPUtils;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;

public class RewardTaskManager {
    /**
     * Static, so it is shared by every instance; dismissLoading closes only the loading dialog
     * shown last.
     */
    public static DialogLayer loadingDialog;
    public Activity activity;
    /**
     * The countdown of the dialog on screen. Clicks cancel it so a manual start and its onFinish
     * don't both launch a video.
     */
    public TaskCountdownTimer countDownTimer;
    public RewardTaskManager.TaskCallback listener;
    /**
     * Set in onShowRewardVideo. onCloseRewardVideo uses it to choose between an error toast and
     * moving to the next step.
     */
    public boolean rewarded;
    public DialogLayer taskTwoDialog;
    public DialogLayer giveUpDialog;

    public RewardTaskManager(Activity activity, RewardTaskManager.TaskCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * taskType picks the analytics event and the step after close. Type 1 leads to the task
     * dialog, 2 or 4 to task two, and 3 or 5 to the unlock dialog. taskDialog is closed only
     * after a rewarded video closes.
     */
    public final void showRewardVideo(final DialogLayer taskDialog, final int taskType) {
        // Loading shows until the ad is shown, fails or closes.
        showLoadingDialog();
        BFYAdMethod.showTaskRewardVideoAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onErrorRewardVideo(boolean isSplash, String loadAdParty, int type, boolean render) {
                // On error, only the loading dialog goes, 200 ms later; the calling dialog stays
                // open so the user can try again.
                new Handler().postDelayed(() -> dismissLoading(), 200);
            }

            @Override
            public void onShowRewardVideo() {
                dismissLoading();
                rewarded = true;
                // Only types 1 to 3 log a shown event here; any other type logs nothing.
                switch (taskType) {
                    case 1:
                        logEvent("get_first_video_ad");
                        break;
                    case 2:
                        logEvent("get_second_video_ad");
                        break;
                    case 3:
                        logEvent("get_third_video_ad");
                        break;
                }
            }

            @Override
            public void onCloseRewardVideo(boolean isEnd) {
                dismissLoading();
                // Closing before any video was shown leaves taskDialog open and the chain where it
                // was.
                if (!rewarded) {
                    ToastUtils.showShort(R.string.toast_ad_error);
                    return;
                }

                taskDialog.dismiss();

                switch (taskType) {
                    case 1:
                        // Waits 500 ms after dismissing taskDialog before opening the next dialog.
                        new Handler().postDelayed(() -> showTaskDialog(), 500);
                        logEvent("done_first_task");
                        break;
                    case 2:
                    case 4:
                        new Handler().postDelayed(() -> showTaskTwoDialog(), 500);
                        logEvent("done_second_task");
                        break;
                    case 3:
                    case 5:
                        // Stores "isWatchTaskAd" in preferences before the unlock dialog appears.
                        SPUtils.getInstance().put( "isWatchTaskAd", true);
                        new Handler().postDelayed(() -> showUnlockDialog(), 500);
                        logEvent("done_third_task");
                        break;
                }
            }

            @Override
            public void onGetReward(boolean isVerify, int rewardType, String rewardName, int rewardAmount, String error) {

            }
        });
    }

    public void logEvent(String eventName) {
        if (eventName != null) {
            MobclickAgent.onEvent(activity, eventName, eventName);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showTaskDialog() {
        logEvent("show_task_dialog");
        // The start button runs video type 2. The close icon opens the give-up dialog for type 2,
        // which retries that same video.
        AnyLayer.dialog(activity).contentView(R.layout.dialog_task_one).cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false).backgroundColorInt(ContextCompat.getColor(activity, R.color.bg_90000)).onClick(R.id.flStartTwoTask, (taskDialog, view) -> {
            logEvent("click_pull_second_video_ad");
            showRewardVideo(taskDialog, 2);
        }).onClickToDismiss(R.id.ivDismiss, (layer, view) -> {
            logEvent("click_close_task_dialog");
            showGiveUpDialog(2);
        }).show();
    }

    public final void showGiveUpDialog(final int type) {
        // Called with type 2 from the task dialog or 3 from the task-two dialog. The type selects
        // which video, analytics event and countdown target apply.
        giveUpDialog = AnyLayer.dialog(activity).contentView(R.layout.dialog_task_give_up).cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false).backgroundColorInt(ContextCompat.getColor(activity, R.color.bg_90000)).bindData(dialog -> {
            TextView tvLastTask = dialog.getView(R.id.tvLastTask);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Runs for 5000 ms and ticks every 1000 ms. Any earlier countdown is cancelled first,
            // so one timer alone can fire onFinish.
            countDownTimer = new TaskCountdownTimer(5 * 1000, 1000, tvLastTask, type);
            countDownTimer.start();
        }).onClick(R.id.flLastTask, (taskDialog, view) -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // A type other than 2 logs the third-video event.
            logEvent(type == 2 ? "click_pull_second_video_ad" : "click_pull_third_video_ad");
            showRewardVideo(taskDialog, type);

        }).onClickToDismiss(R.id.ivDismiss, (d, v) -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            logEvent("click_give_up");
        });
        giveUpDialog.show();
    }

    public void showLoadingDialog() {
        // Replaces the shared static reference, so the earlier loading dialog can no longer be
        // dismissed through it.
        loadingDialog = AnyLayer.dialog(activity).contentView(R.layout.dialog_loading).cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false).backgroundColorInt(activity.getResources().getColor(R.color.bg_90000));
        loadingDialog.show();
    }

    public final void showTaskTwoDialog() {
        // The countdown (timer type 1) launches video 3 when it ends, and so does the start
        // button. The close icon opens the give-up dialog for type 3.
        taskTwoDialog = AnyLayer.dialog(activity).contentView(R.layout.dialog_task_two).cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false).backgroundColorInt(ContextCompat.getColor(activity, R.color.bg_90000)).onClickToDismiss(R.id.ivDismiss, (layer, view) -> showGiveUpDialog(3)).bindData(dialog -> {
            TextView tvStartTwoTask = dialog.getView(R.id.tvStartTwoTask);
            // Overwrites countDownTimer without cancelling the one held before.
            countDownTimer = new TaskCountdownTimer(5 * 1000, 1000, tvStartTwoTask, 1);
            countDownTimer.start();
        }).onClick(R.id.flStartTwoTask, (taskDialog, view) -> {
            if (countDownTimer != null) countDownTimer.cancel();
            logEvent("click_pull_third_video_ad");
            showRewardVideo(taskDialog, 3);
        });
        taskTwoDialog.show();
    }

    public void showStartTaskDialog() {
        logEvent("show_task_count");
        // Entry point of the chain; the start button runs video type 1.
        AnyLayer.dialog(activity).contentView(R.layout.dialog_start_task).cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false).backgroundColorInt(ContextCompat.getColor(activity, R.color.bg_90000)).onClick(R.id.flStartTask, (taskDialog, view) -> {
            logEvent("click_pull_first_video_ad");
            showRewardVideo(taskDialog, 1);
        }).onClickToDismiss(R.id.ivClose, (d, v) -> logEvent("click_close_task_dialog")).show();
    }

    public final void showUnlockDialog() {
        // onDismiss fires as soon as the unlock step is reached. onConfirm fires only when the
        // detect button is clicked.
        if (listener != null) {
            listener.onDismiss();
        }

        AnyLayer.dialog(activity).contentView(R.layout.dialog_task_unlock).cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false).backgroundColorInt(ContextCompat.getColor(activity, R.color.bg_90000)).onClickToDismiss(R.id.ivDismiss).onClick(R.id.tvStartDetect, (layer, view) -> {
            logEvent("click_unlock_battery_detect");
            if (listener != null) {
                listener.onConfirm();
            }
            layer.dismiss();
        }).show();
    }

    public interface TaskCallback {
        void onDismiss();

        void onConfirm();
    }

    /**
     * Shows the seconds left on a label, then runs the video for its taskType on finish. Type 1
     * uses taskTwoDialog with video 3; types 2 and 3 use giveUpDialog with the same video type.
     */
    public class TaskCountdownTimer extends CountDownTimer {
        public TextView label;
        public int taskType;

        public TaskCountdownTimer(long millisInFuture, long countDownInterval, TextView textView, int taskType) {
            super(millisInFuture, countDownInterval);
            this.label = textView;
            this.taskType = taskType;
        }

        @Override
        public void onFinish() {
            // Shows 0 before the video starts; taskType values other than 1 to 3 only update the
            // label.
            this.label.setText(String.format(activity.getString(R.string.start_last_task), String.valueOf(0)));
            if (taskType == 1) {
                showRewardVideo(taskTwoDialog, 3);
            } else if (taskType == 2) {
                showRewardVideo(giveUpDialog, 2);
            } else if (taskType == 3) {
                showRewardVideo(giveUpDialog, 3);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, rounded down; for example, 3999 ms left shows 3.
            long sec = millisUntilFinished / 1000L;
            this.label.setText(String.format(activity.getString(R.string.start_last_task), String.valueOf(sec)));
        }
    }
}
