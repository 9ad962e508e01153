/*
 * Copies a server-sent client configuration into the private preferences file CLIENT_CONFIG_SP and
 * reads single settings back from it. saveConfig takes the map Gson built from the JSON, turns
 * each known key (plus the keys of a nested toast map) into a typed preference, puts a literal
 * default in place of each absent key, and writes them all in one commit. Each getter opens the
 * same file and reads one key with its own fallback. The side bar getters parse a JSON array
 * stored as text under side_bar and pick one entry by its key. Getters can be called in any order
 * and see only the last save that completed.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvidor.elvetor.param.Config.SideBarConfig;

import java.util.Arrays;
import java.util.List;

/**
 * There are no fields and every method is static, so the file name string CLIENT_CONFIG_SP is the
 * only link between saveConfig and the getters. Changing it in one place splits the writer from
 * the readers.
 */
@Deprecated
public class ClientConfigStore {

  /**
   * clientConfig must be a LinkedTreeMap whose values are a Boolean for boolean keys and a String for text
   * keys. Any other shape throws, and nothing from this call is saved.
   */
  public static void saveConfig(Context context, Object clientConfig) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    // Every put below goes into this one editor and reaches the file only at the commit at the end
    // of the try block.
    SharedPreferences.Editor editor = sp.edit();
    try {
      // Gson turns an untyped JSON object into a LinkedTreeMap and every JSON number into a
      // Double. The conversions below rely on that shape, and a non-map argument throws here
      // before any put.
      LinkedTreeMap data = (LinkedTreeMap) clientConfig;
      // String slots take toString() of whatever value is present. A JSON string "5" is stored as
      // "5", but a JSON number 5 arrives as Double 5.0 and is stored as "5.0".
      editor.putString("ab_group_id",
          data.get("ab_group_id") == null ? "0" : data.get("ab_group_id").toString());
      editor.putString("focus_bar_is_show",
          data.get("focus_bar_is_show") == null ? "0" : data.get("focus_bar_is_show").toString());
      editor.putString("favorite_entry_is_show",
          data.get("favorite_entry_is_show") == null ? "0"
              : data.get("favorite_entry_is_show").toString());
      editor.putString("activity_is_show",
          data.get("activity_is_show") == null ? "0" : data.get("activity_is_show").toString());
      editor.putString("activity_url",
          data.get("activity_url") == null ? "0" : data.get("activity_url").toString());
      editor.putString("activity_icon",
          data.get("activity_icon") == null ? "0" : data.get("activity_icon").toString());
      // Int slots parse toString() as a double and truncate it. For example, 120.0 becomes
      // "120.0", then 120.0, then 120, and 3.9 becomes 3. A numeric string such as "7" also works,
      // and values beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE.
      editor.putInt("comment_length",
          (data.get("comment_length") == null ? 100
              : Double.valueOf(data.get("comment_length").toString()).intValue()));
      editor.putInt("open_tips_count",
          (data.get("open_tips_count") == null ? -1
              : Double.valueOf(data.get("open_tips_count").toString()).intValue()));
      editor.putInt("comment_delay",
          (data.get("comment_delay") == null ? 3
              : Double.valueOf(data.get("comment_delay").toString()).intValue()));
      editor.putFloat("comment_speed ",
          (data.get("comment_speed ") == null ? 0.4f
              : Float.valueOf(data.get("comment_speed ").toString()).floatValue()));
      // The cast unboxes a Boolean, which is what Gson gives for JSON true or false. A string
      // "true" or a number 1 in this slot throws ClassCastException.
      editor.putBoolean("show_author_name", data.get("show_author_name") == null ? false
          : (boolean) (data.get("show_author_name")));
      editor.putBoolean("author_icon_clickable", data.get("author_icon_clickable") == null ? false
          : (boolean) (data.get("author_icon_clickable")));
      editor.putString("comment_is_show",
          data.get("comment_is_show") == null ? "0" : data.get("comment_is_show").toString());
      editor.putBoolean("category_clickable",
          data.get("category_clickable") == null ? false
              : (boolean) (data.get("category_clickable")));
      // This default literal is repeated in getCommentPlaceholder, and the two need to change
      // together for reads before and after a save to agree.
      editor.putString("comment_placeholder",
          data.get("comment_placeholder") == null ? "我说两句…"
              : data.get("comment_placeholder").toString());
      editor.putInt("comment_recycle_count",
          (data.get("comment_recycle_count") == null ? 1
              : Double.valueOf(data.get("comment_recycle_count").toString()).intValue()));
      editor.putInt("comment_is_hover",
          (data.get("comment_is_hover") == null ? 0
              : Double.valueOf(data.get("comment_is_hover").toString()).intValue()));
      editor.putInt("wechat_login_enable",
          (data.get("wechat_login_enable") == null ? 0
              : Double.valueOf(data.get("wechat_login_enable").toString()).intValue()));
      // The three init_* flags default to 1 rather than 0, and their getters use the same 1. A
      // missing key therefore reads as enabled whether or not a save has happened.
      editor.putInt("init_xiaomi_enable",
          (data.get("init_xiaomi_enable") == null ? 1
              : Double.valueOf(data.get("init_xiaomi_enable").toString()).intValue()));
      editor.putInt("init_umeng_enable",
          (data.get("init_umeng_enable") == null ? 1
              : Double.valueOf(data.get("init_umeng_enable").toString()).intValue()));
      editor.putInt("init_huawei_enable",
          (data.get("init_huawei_enable") == null ? 1
              : Double.valueOf(data.get("init_huawei_enable").toString()).intValue()));
      editor.putInt("effective_play",
          (data.get("effective_play") == null ? 3
              : Double.valueOf(data.get("effective_play").toString()).intValue()));
      editor.putString("category_level_title_description",
          data.get("category_level_title_description") == null ? "泡吧段位"
              : data.get("category_level_title_description").toString());
      // The value must be a String, or the cast aborts the save.
      editor.putString("side_bar",
          data.get("side_bar") == null ? "" : (String) (data.get("side_bar")));
      // From here on the text slots use a direct (String) cast rather than toString(). A number or
      // boolean sent for one of these keys throws instead of being turned into text.
      editor.putString("login_phone_placeholder",
          data.get("login_phone_placeholder") == null ? "请输入手机号码"
              : (String) (data.get("login_phone_placeholder")));
      editor.putString("login_captcha_placeholder",
          data.get("login_captcha_placeholder") == null ? "请输入短信验证码"
              : (String) (data.get("login_captcha_placeholder")));
      editor.putString("login_prompt",
          data.get("login_prompt") == null ? "登录才能查看哦~"
              : (String) (data.get("login_prompt")));
      editor.putString("video_record_prompt",
          data.get("video_record_prompt") == null ? "单击开始拍摄"
              : (String) (data.get("video_record_prompt")));
      editor.putString("video_publish_button",
          data.get("video_publish_button") == null ? "发布"
              : (String) (data.get("video_publish_button")));
      editor.putInt("video_size",
          (data.get("video_size") == null ? 204800 * 1
              : Double.valueOf(data.get("video_size").toString()).intValue()));
      // The value is kept as raw comma-separated text, and nothing here splits or checks it. A
      // JSON array in this slot fails the String cast.
      editor.putString("video_duration",
          (data.get("video_duration") == null ? "2,60"
              : (String) (data.get("video_duration"))));
      editor.putString("category_index_share_text",
          data.get("category_index_share_text") == null ? "【{}】| 精彩视频都在这儿"
              : (String) (data.get("category_index_share_text")));
      editor.putInt("category_index_share_type",
          (data.get("category_index_share_type") == null ? 0
              : Double.valueOf(data.get("category_index_share_type").toString())
                  .intValue()));
      editor.putInt("unlogin_is_follow_category",
          (data.get("unlogin_is_follow_category") == null ? 0
              : Double.valueOf(data.get("unlogin_is_follow_category").toString())
                  .intValue()));

      // If the nested "toast" object is absent, an empty map is used so every toast key gets its
      // literal default.
      LinkedTreeMap toastData = data.get("toast") == null ? new LinkedTreeMap()
          : (LinkedTreeMap) data.get("toast");
      // If "toast" is present but is not a JSON object, the cast to LinkedTreeMap above throws
      // before any toast key is read. Each toast value must itself be a String.
      editor.putString("comment_length_over",
          toastData.get("comment_length_over") == null ? "评论已超出最大字数，精简一下吧~"
              : (String) (toastData.get("comment_length_over")));
      editor.putString("comment_add_succ",
          toastData.get("comment_add_succ") == null ? "回复成功！"
              : (String) (toastData.get("comment_add_succ")));
      editor.putString("comment_add_fail",
          toastData.get("comment_add_fail") == null ? "回复失败，请重试"
              : (String) (toastData.get("comment_add_fail")));
      editor.putString("comment_delete_succ",
          toastData.get("comment_delete_succ") == null ? "删除成功！"
              : (String) (toastData.get("comment_delete_succ")));
      editor.putString("comment_delete_fail",
          toastData.get("comment_delete_fail") == null ? "删除失败，请重试"
              : (String) (toastData.get("comment_delete_fail")));
      editor.putString("unlock_category_toast",
          toastData.get("unlock_category_toast") == null ? "观看本吧满10分钟才可以点亮哦~"
              : (String) (toastData.get("unlock_category_toast")));
      editor.putString("user_login_succ",
          toastData.get("user_login_succ") == null ? " 登录成功！"
              : (String) (toastData.get("user_login_succ")));
      editor.putString("user_login_fail",
          toastData.get("user_login_fail") == null ? " 登录失败，请重试"
              : (String) (toastData.get("user_login_fail")));
      editor.putString("user_nickname_fail",
          toastData.get("user_nickname_fail") == null ? "昵称已存在，换一个更独特的吧"
              : (String) (toastData.get("user_nickname_fail")));
      editor.putString("video_publish_succ",
          toastData.get("video_publish_succ") == null ? "发布成功！"
              : (String) (toastData.get("video_publish_succ")));
      editor.putString("video_publish_fail",
          toastData.get("video_publish_fail") == null ? "发布失败，请重试"
              : (String) (toastData.get("video_publish_fail")));
      editor.putString("video_too_large",
          toastData.get("video_too_large") == null ? "上传视频不得超过200MB哦~~"
              : (String) (toastData.get("video_too_large")));
      editor.putString("video_too_long",
          toastData.get("video_too_long") == null ? "2秒-5分钟内的视频才可以上传哦~~"
              : (String) (toastData.get("video_too_long")));
      editor.putString("video_delete_succ",
          toastData.get("video_delete_succ") == null ? "删除成功！"
              : (String) (toastData.get("video_delete_succ")));
      editor.putString("video_delete_fail",
          toastData.get("video_delete_fail") == null ? "删除失败，请重试"
              : (String) (toastData.get("video_delete_fail")));
      editor.putString("video_right_none",
          toastData.get("video_right_none") == null ? "向右查看更多相似内容~"
              : (String) (toastData.get("video_right_none")));
      editor.putString("video_left_none",
          toastData.get("video_left_none") == null ? "向下查看更多精彩内容~"
              : (String) (toastData.get("video_left_none")));
      editor.putString("video_top_none",
          toastData.get("video_top_none") == null ? "向下查看更多精彩内容~"
              : (String) (toastData.get("video_top_none")));
      editor.putString("video_bottom_none",
          toastData.get("video_bottom_none") == null ? "向上查看更多精彩内容~"
              : (String) (toastData.get("video_bottom_none")));

      // commit() writes to disk synchronously on the calling thread, unlike apply(). A call to
      // saveConfig from the UI thread does that I/O there, and the call is reached only after
      // every conversion above has succeeded.
      editor.commit();
    } catch (Exception e) {
      // The exception is only printed, so the caller gets no signal. Preferences from the previous
      // completed save stay in place and the getters keep returning them.
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Each getter below fetches the preferences by name on every call. Android caches
   * SharedPreferences per file name, so these reads come from one in-memory copy. A completed save
   * writes every key these getters read, so each getter's own default applies only before the
   * first successful save.
   */
  public static String getAbGroupId(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("ab_group_id", "0");
  }

  public static int getInitHuaweiEnable(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("init_huawei_enable", 1);
  }

  public static int getInitXiaomiEnable(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("init_xiaomi_enable", 1);
  }

  public static int getInitUmengEnable(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("init_umeng_enable", 1);
  }

  public static String getFocusBarIsShow(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("focus_bar_is_show", "0");
  }

  public static String getFavoriteEntryIsShow(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("favorite_entry_is_show", "0");
  }

  public static String getActivityIsShow(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("activity_is_show", "0");
  }

  public static String getActivityUrl(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("activity_url", "");
  }

  public static String getActivityIcon(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("activity_icon", "0");
  }

  /**
   * A value of -1 is both the save default and this fallback when the server omits the key.
   */
  public static int getOpenTipsCount(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("open_tips_count", -1);
  }

  public static int getCommentDelay(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("comment_delay", 3);
  }

  public static String getCommentPlaceholder(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("comment_placeholder", "我说两句…");
  }

  public static String getCategoryLevelTitleDescription(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("category_level_title_description", "泡吧段位");
  }

  public static int getCommentRecycleCount(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("comment_recycle_count", 1);
  }

  public static int getCommentIsHover(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("comment_is_hover", 0);
  }

  public static int getEffectivePlay(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("effective_play", 3);
  }

  /**
   * The stored JSON is parsed again with a new Gson instance on every call. This method sits under
   * each side bar lookup below, so each lookup pays for a full parse.
   */
  public static List<SideBarConfig> getSideBarConfigs(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    Gson gson = new Gson();
    // saveConfig stores "" when the server sent no side_bar. The emptiness check therefore covers
    // both a missing save and a save without side bar data.
    String sideBarJson = sp.getString("side_bar", "");
    // Built-in side bar entries used when none are stored
    if (TextUtils.isEmpty(sideBarJson)) {
      // The built-in array contains one entry for each key the lookup methods below search for:
      // my_message, my_expert, my_activity, my_favorite, feedback, settings and my_move. Each
      // lookup finds an entry when nothing is stored.
      sideBarJson = "[{\"text\": \"\\u6211\\u7684\\u6d88\\u606f\", \"key\": \"my_message\"}, {\"text\": \"\\u6211\\u7684\\u6536\\u76ca\", \"key\": \"my_expert\"},{\"text\": \"\\u6211\\u7684\\u89c6\\u9891\", \"config\": [{\"text\": \"\\u6211\\u7684\\u89c6\\u9891\", \"key\": \"my_post\"}, {\"text\": \"\\u6211\\u7684\\u56de\\u590d\", \"key\": \"my_reply\"}], \"key\": \"my_activity\"}, {\"text\": \"\\u559c\\u6b22\\u7684\\u89c6\\u9891\", \"key\": \"my_favorite\"}, {\"text\": \"\\u53cd\\u9988\", \"key\": \"feedback\"}, {\"text\": \"\\u8bbe\\u7f6e\", \"key\": \"settings\"}, {\"text\": \"\\u6d3b\\u52a8\", \"key\": \"my_move\"}]";
    }
    List<SideBarConfig> sideBarConfigs = null;
    try {
      // Malformed JSON throws a Gson syntax exception, which is caught below. Arrays.asList
      // returns a fixed-size view backed by the array, so set works but add or remove throw
      // UnsupportedOperationException.
      SideBarConfig[] sideBarConfigArray = gson.fromJson(sideBarJson, SideBarConfig[].class);
      sideBarConfigs = Arrays.asList(sideBarConfigArray);
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }

    // The result is null when parsing failed. The lookup methods check for that before iterating.
    return sideBarConfigs;
  }

  /**
   * Only the elements of the top-level array are compared, and a null key simply does not match.
   * The loop has no break, so when two entries share a key the last one wins. The result is null
   * when no entry matches or parsing failed.
   */
  public static SideBarConfig getMyMessageSideBar(Context context) {
    List<SideBarConfig> sideBarConfigs = getSideBarConfigs(context);
    SideBarConfig myMessageSideBar = null;
    if (sideBarConfigs != null) {
      for (SideBarConfig s : sideBarConfigs) {
        if ("my_message".equals(s.getKey())) {
          myMessageSideBar = s;
        }
      }
    }

    return myMessageSideBar;
  }

  /**
   * This uses the same scan as getMyMessageSideBar with the key my_activity. A key that appears
   * only inside another entry's nested list is not found, because nested lists are not searched.
   */
  public static SideBarConfig getMyActivitySideBar(Context context) {
    List<SideBarConfig> sideBarConfigs = getSideBarConfigs(context);
    SideBarConfig myActivitySideBar = null;
    if (sideBarConfigs != null) {
      for (SideBarConfig s : sideBarConfigs) {
        if ("my_activity".equals(s.getKey())) {
          myActivitySideBar = s;
        }
      }
    }

    return myActivitySideBar;
  }

  /**
   * This uses the same scan with the key my_favorite and returns null when the stored array lacks
   * it.
   */
  public static SideBarConfig getMyFavoriteSideBar(Context context) {
    List<SideBarConfig> sideBarConfigs = getSideBarConfigs(context);
    SideBarConfig myFavoriteSideBar = null;
    if (sideBarConfigs != null) {
      for (SideBarConfig s : sideBarConfigs) {
        if ("my_favorite".equals(s.getKey())) {
          myFavoriteSideBar = s;
        }
      }
    }

    return myFavoriteSideBar;
  }

  /**
   * This uses the same scan with the key my_expert and returns null when the stored array lacks
   * it.
   */
  public static SideBarConfig getMyExpertSideBar(Context context) {
    List<SideBarConfig> sideBarConfigs = getSideBarConfigs(context);
    SideBarConfig myExpertSideBar = null;
    if (sideBarConfigs != null) {
      for (SideBarConfig s : sideBarConfigs) {
        if ("my_expert".equals(s.getKey())) {
          myExpertSideBar = s;
        }
      }
    }

    return myExpertSideBar;
  }

  /**
   * This uses the same scan with the key feedback, and the last matching top-level entry wins.
   */
  public static SideBarConfig getFeedbackSideBar(Context context) {
    List<SideBarConfig> sideBarConfigs = getSideBarConfigs(context);
    SideBarConfig feedbackSideBar = null;
    if (sideBarConfigs != null) {
      for (SideBarConfig s : sideBarConfigs) {
        if ("feedback".equals(s.getKey())) {
          feedbackSideBar = s;
        }
      }
    }

    return feedbackSideBar;
  }

  /**
   * This uses the same scan with the key settings, and the last matching top-level entry wins.
   */
  public static SideBarConfig getSettingsSideBar(Context context) {
    List<SideBarConfig> sideBarConfigs = getSideBarConfigs(context);
    SideBarConfig settingsSideBar = null;
    if (sideBarConfigs != null) {
      for (SideBarConfig s : sideBarConfigs) {
        if ("settings".equals(s.getKey())) {
          settingsSideBar = s;
        }
      }
    }

    return settingsSideBar;
  }

  /**
   * This uses the same scan with the key my_move and returns null when no top-level entry matches.
   */
  public static SideBarConfig getMyMoveSideBar(Context context) {
    List<SideBarConfig> sideBarConfigs = getSideBarConfigs(context);
    SideBarConfig moveSideBar = null;
    if (sideBarConfigs != null) {
      for (SideBarConfig s : sideBarConfigs) {
        if ("my_move".equals(s.getKey())) {
          moveSideBar = s;
        }
      }
    }

    return moveSideBar;
  }

  /**
   * The fallback is written as the same expression that saveConfig uses, so an unsaved read and a
   * saved-without-value read return the same number.
   */
  public static int getVideoSize(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("video_size", 204800 * 1);
  }

  public static String getVideoDuration(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    // Before any save, and after a save with no server value, this returns "2,60".
    return sp.getString("video_duration", "2,60");
  }

  /**
   * The toast getters read keys that saveConfig takes from the nested toast map but stores flat,
   * beside the top-level keys. They are not prefixed, so a top-level key of the same name would
   * share the slot.
   */
  public static String getCommentLengthOver(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("comment_length_over", "评论已超出最大字数，精简一下吧~");
  }

  public static String getCommentAddSucc(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("comment_add_succ", "回复成功！");
  }

  public static String getCommentAddFail(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("comment_add_fail", "回复失败，请重试");
  }

  public static String getCommentDeleteSucc(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("comment_delete_succ", "删除成功！");
  }

  public static String getCommentDeleteFail(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("comment_delete_fail", "删除失败，请重试");
  }

  public static String getUserLoginSucc(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("user_login_succ", " 登录成功！");
  }

  public static String getUserLoginFail(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("user_login_fail", " 登录失败，请重试");
  }

  public static String getUserNicknameFail(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("user_nickname_fail", " 昵称已存在，换一个更独特的吧");
  }

  public static String getVideoPublishSucc(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_publish_succ", "发布成功！");
  }

  public static String getVideoPublishFail(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_publish_fail", "发布失败，请重试");
  }

  public static String getVideoTooLarge(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_too_large", "上传视频不得超过200MB哦~~");
  }

  /**
   * This reads the same key as getVideoTooLarge. Every successful save writes that key, so after
   * one, both methods return the same stored text, and this method's own default is seen only
   * before the first save.
   */
  public static String getVideoTooLargeForEdit(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_too_large", "编辑视频不得超过200MB哦~~");
  }

  public static String getVideoTooLong(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_too_long", "2秒-5分钟内的视频才可以上传哦~");
  }

  /**
   * This shares the video_too_long key with getVideoTooLong, so its own default applies only until
   * the first successful save.
   */
  public static String getVideoTooLongForEdit(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_too_long", "2秒-5分钟内的视频才可以编辑哦~");
  }

  public static String getVideoDeleteSucc(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_delete_succ", "删除成功！");
  }

  public static String getVideoDeleteFail(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_delete_fail", "删除失败，请重试");
  }

  public static String getVideoRightNone(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_right_none", "此处没有更多视频了，向下查看更多~");
  }

  public static String getVideoLeftNone(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("video_left_none", "向下或向右看更多内容~");
  }

  /**
   * The text is returned verbatim, and any {} in it is left for the caller to handle.
   */
  public static String getCategoryIndexShareText(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("category_index_share_text", "{} | 精彩视频都在这儿");
  }

  public static int getCategoryIndexShareType(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("category_index_share_type", 0);
  }

  public static int getUnloginIsFollowCategory(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getInt("unlogin_is_follow_category", 0);
  }

  /**
   * A save without this key stores "0", so "-1" comes back only before any completed save or when
   * the server itself sent "-1".
   */
  public static String getCommentIsShow(Context context) {
    SharedPreferences sp = context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE);
    return sp.getString("comment_is_show", "-1");
  }

}
