/*
 * Shows one word card and can save it as a PNG or share it: the title-cased English name,
 * phonetic, image, and one view per Chinese character with its pinyin. Save and share share one
 * path. The click records action, checks the storage permissions, hides the controls, and calls
 * captureAndSave. captureAndSave crops the window's drawing cache to the root layout, writes the
 * file to the public Pictures folder, asks the media scanner to index it, and shares it when
 * action is "share". Without permissions, the explanation dialog is shown only once, and later
 * attempts get a toast. A grant with request code 1 resumes the capture.
 */
package com.elrinor.cdn.b6g;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.elrinor.cdn.b6g.bean.CardCategory;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;
import app.ui.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.ivCardPhoto)
    public ImageView ivCardPhoto;
    @BindView(R.id.lnChinese)
    public LinearLayout lnChinese;
    @BindView(R.id.tvEnglish)
    public TextView tvEnglish;
    @BindView(R.id.tvEnglishPhonetic)
    public TextView tvEnglishPhonetic;
    @BindView(R.id.clRootView)
    public ConstraintLayout clRootView;
    @BindView(R.id.tvCardType)
    public TextView tvCardType;
    @BindView(R.id.ivPageBack)
    public ImageView ivPageBack;
    @BindView(R.id.tvSaveLocal)
    public TextView tvSaveLocal;
    @BindView(R.id.tvShare)
    public TextView tvShare;
    @BindView(R.id.ivShareLogo)
    public ImageView ivShareLogo;

    /**
     * Both storage permissions are checked together by AppUtils.hasPermissions and requested
     * together from the dialog.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Either "save" or "share", set by onClick before any capture. captureAndSave reads it to
     * decide whether to open the share sheet.
     */
    public String action;

    public CardCategory cardCategory;


    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without a cardCategory extra the screen finishes at once, because every later step reads
        // from it.
        cardCategory = getIntent().getParcelableExtra("cardCategory");
        String cardType = getIntent().getStringExtra("cardType");
        if (cardCategory == null) {
            finish();
            return;
        }
        tvCardType.setText(cardType);
        // Title-cases each space-separated word and drops the trailing space that the loop adds,
        // so "new york" becomes "New York". A name with no space only has its first letter
        // upper-cased.
        if (cardCategory.realmGet$name_en().contains(" ")) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] split = cardCategory.realmGet$name_en().split(" ");
            for (String s : split) {
                stringBuilder.append(s.substring(0, 1).toUpperCase()).append(s.substring(1)).append(" ");
            }
            String enName = stringBuilder.substring(0, stringBuilder.length() - 1);
            tvEnglish.setText(enName);
        } else {
            String enName = cardCategory.realmGet$name_en().substring(0, 1).toUpperCase() + cardCategory.realmGet$name_en().substring(1);
            tvEnglish.setText(enName);
        }
        tvEnglishPhonetic.setText(cardCategory.realmGet$spell_ep());
        Glide.with(this).load(cardCategory.realmGet$img()).into(ivCardPhoto);
        buildCharacterViews();
    }

    @OnClick({R.id.tvSaveLocal, R.id.tvShare, R.id.ivPageBack})
    public void onClick(View view) {
        AppUtils.playScaleAnimation(view);
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvSaveLocal:
                action = "save";
                // Once the dialog has been shown ("isShowPermission" true), a missing permission
                // gives only a toast. The dialog itself is never shown twice.
                if (!AppUtils.hasPermissions(this, permissions)) {
                    if (SPUtils.getInstance().getBoolean("isShowPermission", false)) {
                        ToastUtils.showShort("请到设置-应用-权限管理中开启存储权限");
                    } else {
                        showPermissionDialog();
                    }
                    return;
                }
                // The controls are hidden and the logo shown before capturing, so the screenshot
                // contains the card and logo but no buttons. captureAndSave restores them in its
                // finally block.
                ivShareLogo.setVisibility(View.VISIBLE);
                tvSaveLocal.setVisibility(View.GONE);
                tvShare.setVisibility(View.GONE);
                ivPageBack.setVisibility(View.GONE);
                captureAndSave();
                break;
            case R.id.tvShare:
                // This branch matches the save branch except for the action value, which makes
                // captureAndSave also share the file.
                action = "share";
                if (!AppUtils.hasPermissions(this, permissions)) {
                    if (SPUtils.getInstance().getBoolean("isShowPermission", false)) {
                        ToastUtils.showShort("请到设置-应用-权限管理中开启存储权限");
                    } else {
                        showPermissionDialog();
                    }
                    return;
                }
                ivShareLogo.setVisibility(View.VISIBLE);
                tvSaveLocal.setVisibility(View.GONE);
                tvShare.setVisibility(View.GONE);
                ivPageBack.setVisibility(View.GONE);
                captureAndSave();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the call in showPermissionDialog, and only the first grant result
        // is checked. A denial leaves the controls unchanged.
        if (permissions.length > 0 && grantResults.length > 0 && requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ivShareLogo.setVisibility(View.VISIBLE);
                tvSaveLocal.setVisibility(View.GONE);
                tvShare.setVisibility(View.GONE);
                ivPageBack.setVisibility(View.GONE);
                // Posting to clRootView runs the capture after the pending visibility changes are
                // processed, so the hidden buttons are absent from the screenshot.
                clRootView.post(() -> {
                    captureAndSave();
                });
            }
        }
        /**
         grantResults[0]
         -1 拒绝权限并勾选不再提示
         0  授权
         -1  拒绝授权
         */
    }

    public final void buildCharacterViews() {
        // Replacing "" with " " puts a space around every character, so "AB" becomes " A B ". Trim
        // and split then give one string per character.
        String[] pinyins = cardCategory.realmGet$spell_ch().split(" ");
        String[] characters = cardCategory.realmGet$name_ch().replace("", " ").trim().split(" ");
        // Estimates the text width as 25 dp per character and compares it with half the screen
        // minus 70 dp, less 50 px. At 2 px/dp on a 1080 px screen the limit is (1080-140)/2-50 =
        // 420. A 10-character name needs 500 and so gets scale 0.84, which gives text sizes of
        // about 11.8 and 21.
        float characterSize = cardCategory.realmGet$name_ch().length() * SizeUtils.dp2px(25);
        float scrClientWith = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70)) / 2;
        float scale;
        if (characterSize < (scrClientWith - 50)) {
            scale = 1.0f;
        } else {
            scale = (scrClientWith - 50) / characterSize;
        }
        lnChinese.removeAllViews();
        // The loop runs over the pinyin syllables and indexes characters with the same i. spell_ch
        // therefore needs no more space-separated syllables than name_ch has characters.
        for (int i = 0; i < pinyins.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_chinese, lnChinese, false);
            TextView tvSpell = view.findViewById(R.id.tvChineseSpell);
            TextView tvName = view.findViewById(R.id.tvChineseWord);
            // For this one name the pinyin row is hidden, though its text is still set below.
            if (cardCategory.realmGet$name_ch().equals("圣文森特和格林纳丁斯")) {
                tvSpell.setVisibility(View.GONE);
            }
            tvSpell.setText(pinyins[i]);
            tvName.setText(characters[i]);
            // Sizes are in sp. The scale only ever shrinks the default 14 and 25.
            if (scale < 1.0f) {
                tvSpell.setTextSize(14f * scale);
                tvName.setTextSize(25f * scale);
            } else {
                tvSpell.setTextSize(14f);
                tvName.setTextSize(25f);
            }
            lnChinese.addView(view);
        }

    }

    /**
     * 截图并保存本地
     */
    public final void captureAndSave() {
        File defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last folder. An existing file with the same English name is
        // overwritten by the FileOutputStream.
        if (!defaultDir.exists())
            defaultDir.mkdir();
        String fileName = cardCategory.realmGet$name_en() + ".png";
        File imageFile = new File(defaultDir, fileName);
        View dView = getWindow().getDecorView();
        // 允许当前窗口保存缓存信息
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        // The drawing cache covers the whole decor view, so it is cropped below to clRootView's
        // on-screen position and size.
        Bitmap bmp = dView.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        clRootView.getLocationOnScreen(location);
        // 按根布局在屏幕中的位置裁剪截图
        try {
            // createBitmap throws IllegalArgumentException when the view has zero size or the crop
            // extends past the cached bitmap. That case is only logged, with no toast.
            Bitmap b = Bitmap.createBitmap(bmp, location[0], location[1], clRootView.getWidth(),
                    clRootView.getHeight());
            FileOutputStream os = new FileOutputStream(imageFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
            notifyMediaScanner(imageFile);
            ToastUtils.showShort(R.string.toast_save_success);
            // The share step runs only after the file has been written and scanned, so the shared
            // URI points to the finished PNG.
            if (action.equals("share")) {
                shareImage(UriUtils.file2Uri(imageFile));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("15151", "生成预览图片失败：" + e);
            ToastUtils.showShort(R.string.toast_save_failed);
        } catch (IllegalArgumentException e) {
            Log.e("15151", "width is <= 0, or height is <= 0");
        } catch (IOException e) {
            Log.e("15151", "IO异常：" + e.getMessage());
            ToastUtils.showShort(R.string.toast_save_failed);
            e.printStackTrace();
        } finally {
            // Runs on success and on every caught failure: it frees the cache and brings the
            // buttons back. The logo goes back to INVISIBLE, which keeps its layout space.
            dView.destroyDrawingCache();
            tvSaveLocal.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            ivPageBack.setVisibility(View.VISIBLE);
            ivShareLogo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the image and a promotional text through ACTION_SEND. The app name is inserted at
     * runtime, and no chooser is wrapped around the intent.
     */
    public final void shareImage(Uri uri) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        String shareText = "我正在使用" + com.blankj.utilcode.util.AppUtils.getAppName() + "，快来试试吧！https://m.sharesite.example";
        share_intent.putExtra(Intent.EXTRA_TEXT, shareText);
        share_intent.setType("image/*");
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(share_intent);
    }

    /**
     * 检测权限申请弹窗
     */
    public final void showPermissionDialog() {
        // The dialog cannot be dismissed with back or outside touches, so the user must press
        // Allow or Deny.
        final DialogLayer permissionLayer = AnyLayer.dialog(this);
        permissionLayer.contentView(R.layout.dialog_permission_tip);
        permissionLayer.cancelableOnClickKeyBack(false);
        permissionLayer.cancelableOnTouchOutside(false);
        permissionLayer.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000));
        permissionLayer.onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
            @Override
            public void onShow(DialogLayer dialog) {
                // The flag is set as soon as the dialog shows, so later clicks without permission
                // show only the toast, whichever button was pressed.
                SPUtils.getInstance().put("isShowPermission", true);
            }

            @Override
            public void onDismiss(DialogLayer dialog) {

            }
        });
        permissionLayer.bindData(viewHolder -> {
            TextView tvContent = viewHolder.getView(R.id.tvContent);
            tvContent.setText("存储权限：用于保存图片。如您拒绝授权，将无法使用该功能，但不影响您使用其他功能。");
        });
        permissionLayer.onClickToDismiss(R.id.tvAllow, (dialog, v) -> {
            // Request code 1 is the only code that onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(this, permissions, 1);
        });
        permissionLayer.onClickToDismiss(R.id.tvDeny);
        permissionLayer.show();
    }

    /**
     * 通知更新系统媒体库
     */
    public final void notifyMediaScanner(File imageFile) {
        // Broadcasts the file URI so the system gallery indexes the newly written PNG.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(imageFile);
        intent.setData(uri);
        this.sendBroadcast(intent);
    }

}
