package com.dranevex.collagemaker.stickers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.dranevex.collagemaker.json.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Downloads the sticker server's JSON off the UI thread and reports back on it. The name "Index"
 * asks for the index, {"categories": [{CategoryName, JsonFileName, BasePath, IconIamgeName}]};
 * any other name is a category, {"stickers": [full image URL, ...]}, reported under that name.
 */
public class StickerDownloader {

	public interface DownloadListener {
		void onDownloadProgressUpdate(int percent);

		void onDownloadFailed();

		void onNetworkProblem();

		void onCategoryDownloaded(ArrayList<CategoryItem> mStickerCategoryList);

		void onSubCategoryDownloaded(String JsonFileName, ArrayList<SubCategoryItem> mStickerCategoryList);
	}

	/**
	 * Without a network the listener hears onNetworkProblem at once; a failed request or an answer
	 * that does not parse gives onDownloadFailed.
	 */
	public void DownloadJson(Context context, final DownloadListener listener, final String name, final String url) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			listener.onNetworkProblem();
			return;
		}
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String json = new ServiceHandler().makeServiceCall(url, ServiceHandler.GET);
				publishProgress(100);
				return json;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				listener.onDownloadProgressUpdate(values[0]);
			}

			@Override
			protected void onPostExecute(String json) {
				try {
					JSONObject answer = new JSONObject(json == null ? "" : json);
					if (name.equals("Index")) {
						JSONArray array = answer.getJSONArray("categories");
						ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject c = array.getJSONObject(i);
							CategoryItem item = new CategoryItem();
							item.setCategoryName(c.getString("CategoryName"));
							item.setJsonFileName(c.getString("JsonFileName"));
							item.setBasePath(c.getString("BasePath"));
							item.setIconIamgeName(c.getString("IconIamgeName"));
							categories.add(item);
						}
						listener.onCategoryDownloaded(categories);
					} else {
						JSONArray array = answer.getJSONArray("stickers");
						ArrayList<SubCategoryItem> stickers = new ArrayList<SubCategoryItem>();
						for (int i = 0; i < array.length(); i++) {
							SubCategoryItem item = new SubCategoryItem();
							item.setImagePath(array.getString(i));
							stickers.add(item);
						}
						listener.onSubCategoryDownloaded(name, stickers);
					}
				} catch (JSONException e) {
					listener.onDownloadFailed();
				}
			}
		}.execute();
	}
}
