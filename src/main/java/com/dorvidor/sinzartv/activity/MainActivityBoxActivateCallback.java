/*
 * Handles the xUtils HTTP response to a box activation request for MainActivity. On success the
 * JSON body must have code 1. Its data string is passed through BaseObserver.jiemi when isJiami is
 * set and stamped with a cacheTime. It is saved as the user only when it reports a first
 * activation, after which the activity shows its welcome screen and the user id is given to Bugly
 * crash reporting. An HTTP 500 error shows a retry dialog. onFinished closes the activity's
 * activating dialog whenever it is showing.
 */
package com.dorvidor.sinzartv.activity;

import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BaseObserver;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.dialog.ConfirmDialog;
import com.dorvidor.sinzartv.dialog.ConfirmDialogBuilder;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import android.widget.Toast;

class MainActivityBoxActivateCallback implements Callback.CommonCallback<String> {
   final MainActivity activity;

   MainActivityBoxActivateCallback(MainActivity activity) {
      this.activity = activity;
   }

   public void onSuccess(String result) {
      MyLogger.printJson(result);

      try {
         JSONObject response = new JSONObject(result);
         // Any other code, or a body that is not JSON, ends without a toast.
         if (response.optInt("code") == 1) {
            boolean encrypted = response.optBoolean("isJiami");
            String data = response.optString("data");
            if (encrypted) {
               data = BaseObserver.jiemi(data);
            }

            try {
               JSONObject userJson = new JSONObject(data);
               MyLogger.printJson(data);
               // The stored string carries the cacheTime value from ModelUtils.getDateValue at the
               // moment of saving.
               userJson.put("cacheTime", ModelUtils.getInstance().getDateValue());
               String userString = userJson.toString();
               MyLogger.printJson(userString);
               UserModel parsedUser = GsonUtils.parseJsonWithGson(userString, UserModel.class);
               // A response that is not a first activation is neither saved nor announced with
               // on_login.
               if (!parsedUser.is_first_active) {
                  return;
               }

               ModelUtils.getInstance().saveUser(userString);
               // The user is read back from ModelUtils rather than taken from parsedUser. on_login
               // is posted before the null check, so subscribers are notified even if the
               // read-back user is null.
               UserModel user = ModelUtils.getInstance().getUser();
               EventBus.getDefault().post("on_login");
               if (user == null) {
                  return;
               }

               if (user.is_first_active) {
                  this.activity.goBoxActivateWelcome(user.vip_day, false);
               }

               CrashReport.setUserId(String.valueOf(user.id));
            } catch (Exception e) {
               e.printStackTrace();
               Toast.makeText(this.activity, LangManager.getString(R.string.activate_box_error), Toast.LENGTH_SHORT).show();
            }
         }
      } catch (JSONException e) {
      }

   }

   public void onError(Throwable ex, boolean isOnCallback) {
      ex.printStackTrace();
      // Only HTTP 500 produces a dialog; other errors are only printed.
      if (ex instanceof HttpException && ((HttpException)ex).getCode() == 500) {
         ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this.activity);
         // The confirm button uses the retry text and the cancel button the lianxikefu text. Both
         // go to a MainActivityBoxActivateErrorDialogListener built with this callback.
         ConfirmDialogBuilder configured = builder.confirmText(LangManager.getString(R.string.retry)).cancelText(LangManager.getString(R.string.lianxikefu)).listener(new MainActivityBoxActivateErrorDialogListener(this)).message(LangManager.getString(R.string.activate_box_error));
         ConfirmDialog dialog = configured.build();
         dialog.setCancelable(false);
         builder.show();
      }

   }

   public void onCancelled(Callback.CancelledException cex) {
      cex.printStackTrace();
   }

   public void onFinished() {
      // xUtils calls onFinished after success, error or cancellation, so the activating dialog is
      // closed whatever the outcome.
      if (this.activity.boxActivatingDialog != null && this.activity.boxActivatingDialog.isShowing()) {
         this.activity.boxActivatingDialog.dismiss();
      }

   }
}
