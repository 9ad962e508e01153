/*
 * Keeps the app's category list, loaded from the server through the shared ApiClient, and derives
 * views of it: a selection flag, a display order that places followed categories around the
 * current one, lookups by id, and a plain id-and-name copy for the UGC module. The constructor
 * starts a fetch and readers that find the list empty start another, so data arrives
 * asynchronously and early callers may see an empty list. UGC uploads are passed straight to
 * UploadHelper.
 */
package com.lorvidor.elvetor.util;

import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.event.CategoryRefreshEvent;
import com.lorvidor.elvetor.network.category.CategoryListReq;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.category.CategoryData2;
import com.tormelix.yhtool.ugcsource.category.UgcManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

public class CategoryManager implements UgcManager.CategoryProvider, UgcManager.Uploader {

    /**
     * 读取分类和本地搜索分类逻辑.
     */

    private static volatile CategoryManager instance;

    /**
     * Filled in place by refresh; getCategories2 and selectCategory hand out this same list, so
     * holders see later refreshes and selection changes.
     */
    private List<CategoryData> categories = new ArrayList<>();  // 分类列表

    private List<CategoryData2> ugcCategories = new ArrayList<CategoryData2>();


    private CategoryManager() {
        refresh(false);
    }

    public static CategoryManager getInstance() {
        if (null == instance) {
            synchronized (CategoryManager.class) {
                if (null == instance) {
                    instance = new CategoryManager();
                }
            }
        }
        return instance;
    }


    public List<CategoryData> getCategories2() {
        return categories;
    }

    /**
     * Marks each entry whose name equals category as selected and clears the rest; entries with a
     * null name keep their old flag.
     */
    public List<CategoryData> selectCategory(String category) {
        if(categories != null) {
            for(CategoryData data : categories) {
                if(data != null && data.getCategory() != null) {
                    if(data.getCategory().equals(category)) {
                        data.setSelect(true);
                    } else {
                        data.setSelect(false);
                    }
                }
            }
        }
        return categories;
    }


    /**
     * 返回未关注的分类，已关注的分类（含当前分类）插入其中.
     */
    public List<CategoryData> getOrderedCategories(String category) {
        // Strips spaces from every stored name in place, then splits the list into followed and
        // unfollowed entries; the current category is the last entry whose name equals category.
        // Without a match, or with nothing followed, the unfollowed entries come back unsorted and
        // without the followed ones.
        List<CategoryData> allVisibleCategories = new ArrayList<CategoryData>();
        List<CategoryData> followedCategories = null; //全部的分类 已关注的部分
        CategoryData currentData = null;
        if (categories != null && categories.size() > 0) {
            followedCategories = new ArrayList<CategoryData>();
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCategory() != null) {
                    categories.get(i).setCategory(categories.get(i).getCategory().replace(" ", ""));
                }
                if (categories.get(i).getIsFollowed()) {
                    followedCategories.add(categories.get(i));
                } else {
                    allVisibleCategories.add(categories.get(i));
                }
                currentData = categories.get(i).getCategory() != null && categories.get(i).getCategory().equals(category)? categories.get(i):currentData;
            }
            if(currentData != null) {
                if(allVisibleCategories.contains(currentData) && followedCategories != null && followedCategories.size() > 0) {
                    allVisibleCategories.remove(currentData);
                }
                // The current entry, already pulled out of the unfollowed group, is reinserted
                // into the sorted followed group at index 3, or at the end when three or fewer
                // remain: followed A, B, C, D give A, B, C, current, D.
                if(followedCategories != null && followedCategories.size() > 0) {
                    if(followedCategories.contains(currentData)) {
                        followedCategories.remove(currentData);
                    }
                    Collections.sort(followedCategories, new CategoryComparator());

                    if(followedCategories.size() > 3) {
                        followedCategories.add(3,currentData);
                    } else {
                        followedCategories.add(followedCategories.size(), currentData);
                    }

                }

                // The sorted unfollowed list receives the whole followed group, in order, before
                // its first entry whose id exceeds the current one's: unfollowed ids 2, 5, 9 with
                // current id 4 put the group ahead of 5. If no id is larger, the loop ends and the
                // followed group is left out.
                if(allVisibleCategories != null && allVisibleCategories.size() > 0 && followedCategories != null && followedCategories.size() > 0) {
                    Collections.sort(allVisibleCategories, new CategoryComparator());
                    for(int i = 0; i < allVisibleCategories.size();i++) {
                        if(allVisibleCategories.get(i).getCategoryId() > currentData.getCategoryId()) {
                            for(int j=0;j<followedCategories.size();j++) {
                                allVisibleCategories.add(i + j, followedCategories.get(j));
                            }
                            return allVisibleCategories;
                        }

                    }
                }
            }
        } else {
            // An empty list starts a background fetch and the empty result is returned at once.
            refresh(false);
        }
        return allVisibleCategories;
    }

    /**
     * Fetches only when the list is empty or showInHome is set. A non-empty reply replaces the
     * list contents; an empty or null reply and errors leave them as they were. Only a forced
     * refresh posts CategoryRefreshEvent.
     */
    public void refresh(final boolean showInHome) {
        if (categories == null || categories.size() <= 0 || showInHome) {
            CategoryListReq req = new CategoryListReq(100000, 0L);  //分类列表
            ApiClient apiClient = MainApplication.getInstance().getRequestManager();
            Gson gson = new Gson();
            String json = gson.toJson(req);
            apiClient.sendRequest(apiClient.getApi().getCategoryList(json), new RspCall<RealRsp<CategoryData[]>>(
                    CategoryData[].class) {
                @Override
                public void onReturn(RealRsp<CategoryData[]> rsp) {
                    if (rsp.data != null && rsp.data.length > 0) {
                        Log.i("CategoryUtil", rsp.data.toString());
                        categories.clear();
                        for (CategoryData categoryData : rsp.data) {
                            categories.add(categoryData);
                        }
                        if(showInHome) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CategoryRefreshEvent());
                        }
                    }
                    Log.i("CategoryUtil", String.valueOf(rsp.data));
                }

                @Override
                public void onError(Throwable e) {
                    Log.i("CategoryUtil", e.toString());
                }
            });
        }
    }

    /**
     * Updates every entry with this id and leaves follower counts alone, unlike
     * CategoryCache.setFollowed.
     */
    public void setFollowed(int category, boolean show) {
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCategoryId() == category) {
                    categories.get(i).setIsFollowed(show);
                }
            }
        }else{
            refresh(false);
        }
    }

    /**
     * First entry with this id, or null when absent or the list is empty; starts no fetch.
     */
    public CategoryData getCategoryById(int categoryId) {
        if (categories != null && categories.size() > 0) {
            for (CategoryData data : categories) {
                if (data.getCategoryId() == categoryId)
                    return data;
            }
        }
        return null;
    }

    @Override
    public List<CategoryData2> getCategories() {
        Logger.log("getCategoryDatasUgc == " + categories);
        // The same ugcCategories list is cleared and refilled on each call, so a list returned
        // earlier changes under its holder; null entries are skipped.
        ugcCategories.clear();
        if (categories != null) {
            for (CategoryData categoryData : categories) {
                if (categoryData != null) {
                    CategoryData2 categoryData2 = new CategoryData2();
                    categoryData2.setCategory(categoryData.getCategory());
                    categoryData2.setCategoryId(categoryData.getCategoryId());
                    ugcCategories.add(categoryData2);
                }
            }
        }
        return ugcCategories;
    }

    @Override
    public retrofit2.Call<ResponseBody> upload(File file, String videoId, String type, final File mImageFile, String end, final UgcManager.UploadCallback callback) {
        return UploadHelper.uploadFileAndImageWithProgress(file, videoId, type, mImageFile, end, callback);
    }
}
