/*
 * Produces a stable device identifier and keeps it, with its source type, in a private
 * SharedPreferences file. init reuses a saved id, or else asks OAIDHelper for an OAID and handles
 * the reply on the UI thread. getDeviceId falls back to getLocalDeviceId, which tries the
 * telephony device id, then ANDROID_ID, then a saved value, then a random UUID. Each new id goes
 * through getRealId and is saved with its type, so later calls and later launches return the same
 * string. The singleton's fields are shared by all of these paths.
 */
package com.oblelio.fusionsdk.util.deviceutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.deviceutil.helper.AppIdsUpdater;
import com.oblelio.fusionsdk.util.deviceutil.helper.OAIDHelper;

import java.util.UUID;

public class DeviceIdUtil
{
  /**
   * Created on the first getInstance call and then kept for the life of the process.
   */
  private  static  DeviceIdUtil _instance = null;

  public static DeviceIdUtil getInstance()
  {
    if (_instance == null) {
      _instance = new DeviceIdUtil();
    }
    return _instance;
  }

  /**
   * Application context rather than the activity, so the singleton does not hold on to an
   * activity.
   */
  private Context            mContext  = null;
  private OAIDHelper         mOaidHelper = null;

  /**
   * Empty means "not known yet"; init, the OAID callback and getDeviceId all test for that.
   */
  private String             mDeviceId     = "";
  private String  mDeviceIdType  = "";


  /**
   * Source tags saved next to the id; getRealId turns them into codes 1 to 4.
   */
  public static String DEVICE_ID_TYPE_OAID          = "oaid";
  public static String DEVICE_ID_TYPE_IMEI          = "imei";
  public static String DEVICE_ID_TYPE_ANDROID_ID    = "android_id";
  public static String DEVICE_ID_TYPE_RANDOM_UUID   = "random_uuid";

  /**
   * The same key and file names are used by every reader and writer, so renaming them orphans ids
   * saved earlier.
   */
  private String sharedIdTagName = "fs_local_device_id";
  private String sharedTypeTagName = "fs_local_device_type";
  private String sharedFileName = "fs_local_device";


  /**
   * A saved non-empty id skips the OAID request entirely. The activity must stay usable, because
   * the callback posts its work through runOnUiThread.
   */
  public  void  init(final Activity activity){
    this.mContext = activity.getApplicationContext();
    final String id = getSharedSaveDeviceId(activity);
    if(!TextUtils.isEmpty(id))
    {
      this.mDeviceId = id;
      this.mDeviceIdType = getSharedSaveDeviceType(activity);
    }
    else
    {
      try
      {
        mOaidHelper = new OAIDHelper(new AppIdsUpdater()
        {
          @Override
          public void OnIdsAvalid(String id)
          {
            activity.runOnUiThread(new Runnable()
            {
              @Override
              public void run()
              {
                JyLog.i("----------------DeviceIdUtil.OnIdsAvalid id = "+id);
                if(TextUtils.isEmpty(id))
                {
                  JyLog.i("----------------DeviceIdUtil.OnIdsAvalid id is empty ");
                }
                else
                {
                  // Only fills an empty id, so an id that getDeviceId already produced is kept.
                  if(TextUtils.isEmpty(mDeviceId)){
                    mDeviceIdType = DEVICE_ID_TYPE_OAID;
                    mDeviceId = getRealId(activity,id,mDeviceIdType);
                    // Saved so that the next init takes the saved-id branch.
                    setSharedSaveDeviceIdAndType(activity,mDeviceId,mDeviceIdType);
                  }
                }
              }
            });
          }
        });
        // If this fails, mDeviceId stays empty and getDeviceId later falls back to local sources.
        mOaidHelper.getOAid(activity);
      }catch (Exception e){
        e.printStackTrace();
        JyLog.i("----------------DeviceIdUtil.OnIdsAvalid error ");
      }

    }
  }

  // Prefixes the MD5 of the raw id with a code for its source type.
  private String getRealId(Context context,String id,String deviceIdType){
    // Unknown types keep code 0. For example, type "imei" with raw id "123" gives "fs3_2_"
    // followed by the MD5 of "123".
    int typeCode = 0;
    if(deviceIdType.equalsIgnoreCase(DEVICE_ID_TYPE_OAID)){
        typeCode = 1;
    }else if(deviceIdType.equalsIgnoreCase(DEVICE_ID_TYPE_IMEI)){
      typeCode = 2;
    }else if(deviceIdType.equalsIgnoreCase(DEVICE_ID_TYPE_ANDROID_ID)){
      typeCode = 3;
    }else if(deviceIdType.equalsIgnoreCase(DEVICE_ID_TYPE_RANDOM_UUID)){
      typeCode = 4;
    }
    return "fs3_" + typeCode + "_" + JyUtil.stringToMD5(id);
  }

  /**
   * The context is used only when none was set by init; the computed id is also saved by
   * getLocalDeviceId.
   */
  public  String  getDeviceId(Context context){
    if(mContext == null) {
      mContext = context.getApplicationContext();
    }
    if(TextUtils.isEmpty(mDeviceId)) {
      mDeviceId = getLocalDeviceId(mContext);
    }
    JyLog.i("----------------DeviceIdUtil.getDeviceId mDeviceId = "+mDeviceId);
    return mDeviceId;
  }

  public String getDeviceIdType(){
    return mDeviceIdType;
  }

  @SuppressLint("NewApi")
  public String getLocalDeviceId(Context context) {
    // Sources in order: telephony device id, ANDROID_ID, the saved id, a new UUID. Any exception
    // in the first two, such as a refused phone-state permission, clears id.
    String id ="";
    try{
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      id=tm.getDeviceId();
      mDeviceIdType = DEVICE_ID_TYPE_IMEI;
      if(TextUtils.isEmpty(id)) {
        id = Settings.Secure.getString(context.getContentResolver(),  Settings.Secure.ANDROID_ID);
        // This value is shared by many devices and cannot identify one.
        if(id.contains("9774d56d682e549c")) {
          id="";
        }
        mDeviceIdType = DEVICE_ID_TYPE_ANDROID_ID;
      }
    }catch (Exception e){
      id = "";
    }
    if(TextUtils.isEmpty(id)){
      SharedPreferences sharedPreferences = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
      id = sharedPreferences.getString(sharedIdTagName,"");
      if(TextUtils.isEmpty(id)) {
        // The raw UUID is written first, then overwritten below by its hashed form through
        // setSharedSaveDeviceIdAndType.
        id = UUID.randomUUID().toString();
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(sharedIdTagName,id);
        editor.commit();
      } else {
        // The saved id is already hashed; hashing it again would change it.
        mDeviceIdType = getSharedSaveDeviceType(context);
        return id;
      }
      mDeviceIdType = DEVICE_ID_TYPE_RANDOM_UUID;
    }
    // Hashed and saved together with its type, so later calls and init return it unchanged.
    id = getRealId(context,id,mDeviceIdType);
    setSharedSaveDeviceIdAndType(context,id,mDeviceIdType);

    JyLog.i("----------------DeviceIdUtil.getLocalDeviceId mDeviceIdType = "+mDeviceIdType);
    JyLog.i("----------------DeviceIdUtil.getLocalDeviceId id = "+id);
    return id;
  }

  private void   setSharedSaveDeviceIdAndType(Context context, String id,String type) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor=sharedPreferences.edit();
    editor.putString(sharedIdTagName,id);
    editor.putString(sharedTypeTagName,type);
    // commit writes synchronously, so the values are stored when this returns.
    editor.commit();
  }

  private String getSharedSaveDeviceId(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
    return sharedPreferences.getString(sharedIdTagName,"");
  }

  private String getSharedSaveDeviceType(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
    return sharedPreferences.getString(sharedTypeTagName,"");
  }


}
