/*
 * Shows icon pages in a ViewPager with a page indicator, and a banner ad at the bottom. The
 * "initType" extra chooses the icon set: the grid collage id uses the regular icons and the frame
 * id uses the free grid shapes. initGridFragments cuts the chosen array into pages of up to 20
 * icons, each page backed by its own adapter. The ad view is hidden until an ad loads, and it is
 * paused and destroyed along with the activity's lifecycle.
 */
package com.example.viewpageswithindicator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.example.fragments.GridFragment2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LayoutChooserActivity extends AppCompatActivity
{
	public PageIndicator mIndicator;
	private ViewPager awesomePage;
	private PagerAdapter2 pm;
	private int initForType;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_chooser);

		initForType = getIntent().getIntExtra("initType", 0);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null)
		{
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setActionBarTitle(getTitle().toString());
		}

		awesomePage = (ViewPager) findViewById(R.id.pager);
		mIndicator = (PageIndicator) findViewById(R.id.pagerIndicator);

		// Page size: each fragment shows at most this many icons.
		int itemCount = 20;

		List<GridFragment2> gridFragments = null;
		// If initType matches neither id, gridFragments stays null and null is what the adapter
		// receives.
		if (initForType == R.id.gridCollageItem)
		{
			gridFragments = initGridFragments(itemCount, initForType, Constant.array_regular_icons);

		}
		else
		{
			if (initForType == R.id.frameItem)
			{
				gridFragments = initGridFragments(itemCount, initForType, Constant.array_free_grids_shapes);
			}
		}
		pm = new PagerAdapter2(getSupportFragmentManager(), gridFragments);
		awesomePage.setAdapter(pm);
		mIndicator.setViewPager(awesomePage);

		callAds();
	}

	private void callAds()
	{
		adView = (AdView) findViewById(R.id.adView);
		// Hidden first so that no empty space shows while a request is pending; the listener
		// reveals the view only once an ad has loaded.
		adView.setVisibility(View.GONE); //keep view hidden until an ad is loaded
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded()
			{
				adView.setVisibility(View.VISIBLE); // show view when an ad is loaded
				super.onAdLoaded();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onPause()
	{
		// The null check covers lifecycle calls that arrive before callAds has assigned the field.
		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Steps through the icons in blocks of itemCount. For 45 icons and itemCount 20 this gives
	 * pages of 20, 20 and 5; an empty array gives no fragments.
	 */
	private List<GridFragment2> initGridFragments(int itemCount, int initType, Integer[] arrIconRes)
	{
		List<GridFragment2> gridFragments = new ArrayList<>();

		for (int i = 0; i < arrIconRes.length; )
		{
			ArrayList<GridItem2> imLst = new ArrayList<>();
			for (int j = i, cn = 0; j < arrIconRes.length && cn < itemCount; cn++, j++)
			{
				int imgRes = arrIconRes[j];
				// Each item keeps its index in the whole array (j), not its position on the page,
				// so the second page starts at id 20.
				GridItem2 item = new GridItem2(j, imgRes, -1, false);
				imLst.add(item);
			}
			i += itemCount;
			GridAdapter2 gridAdapter2 = new GridAdapter2(this, imLst);
			gridFragments.add(new GridFragment2(gridAdapter2, initType, false));
		}

		return gridFragments;
	}

	private void setActionBarTitle(String string)
	{
		// The title is wrapped in an HTML font tag so that it shows in white; the text is inserted
		// unescaped.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + string + "</font>"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toolbar's up arrow closes this screen instead of navigating to a parent.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
