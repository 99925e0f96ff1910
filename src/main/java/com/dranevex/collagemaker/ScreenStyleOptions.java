/*
 * Shows a grid of thumbnails for one collage family, chosen by the integer "type" extra, and opens
 * the matching editor screen when one is tapped. onCreate reads the type code, sets one of the
 * boolean flags and builds a SelectAdapter over that family's icon array. onItemClick reads the
 * flags back to choose which template array and target screen to use, and uses the tapped position
 * as the index into that array. The flags are the only state that passes from onCreate to
 * onItemClick.
 */
package com.dranevex.collagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dranevex.collagemaker.adapter.SelectAdapter;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.freegrids.ScreenCasualCollage;
import com.dranevex.collagemaker.path.ScreenLine;
import com.dranevex.collagemaker.pipblur.ScreenBlurEffect;

public class ScreenStyleOptions extends Activity  implements AdapterView.OnItemClickListener
{
	/****************************************************************************	
	 * @func - check if REGULAR, IRREGULAR, SHAPEGRID, CASUAL, CIRCULAR clicked
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	private boolean isRegularClicked;
	private boolean isIrregularClicked;
	private boolean isShapeGridClicked;
	private boolean isFreeGridsClicked;
	private boolean isCircularGridsClicked;

	
	/****************************************************************************	
	 * @func - grids layout type
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	private int mGridType;

	
	/****************************************************************************	
	 * @func - initialize grids view and adapter for images
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	GridView mGrid;
	SelectAdapter selectAdapter;


	int displayImage = R.drawable.gridtemplate_two_photo_1;

	
	/****************************************************************************	
	 * @func - Initialization of Resources, Screen Elements
	 * @param - Bundle object
	 * @return - none
	 ****************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.typeselector1);

		// A missing extra defaults to 101, so the screen falls back to the regular family.
		mGridType = getIntent().getIntExtra("type", 101);

		mGrid = (GridView) findViewById(R.id.gridView_frames);

		// Only codes 101, 102, 103, 105 and 106 are handled; any other code leaves selectAdapter
		// null and no flag set.
		if (mGridType == 101)
		{
			isRegularClicked = true;
             
            // Icons come from array_regular_icons, but the tap handler reads
            // array_regular_template at the same position, so the two arrays must keep the same
            // order and length.
            selectAdapter = new SelectAdapter(ScreenStyleOptions.this, Constant.array_regular_icons,
                    7, R.layout.view_frame);
		}
		else if (mGridType == 102)
		{
			isIrregularClicked = true;
            
            selectAdapter = new SelectAdapter(ScreenStyleOptions.this, Constant.array_irregular_icon,
                    7, R.layout.view_frame);
			
		}
		else if (mGridType == 103)
		{
			isShapeGridClicked = true;
			
            selectAdapter = new SelectAdapter(ScreenStyleOptions.this, Constant.array_grid_icon,
                    7, R.layout.view_frame);
           
		}
		else if (mGridType == 105)
		{
			isFreeGridsClicked = true;

            // Free grids use array_free_grids_shapes both as the icons and as the frame value sent
            // on tap, with a different cell layout from the other families.
            selectAdapter = new SelectAdapter(ScreenStyleOptions.this, Constant.array_free_grids_shapes,
                    5, R.layout.subview_grids_item);
            // The free-grid and circular families switch the grid to three columns; the other
            // families keep the column count set in the layout.
            mGrid.setNumColumns(3);
		}
		else if (mGridType == 106)
		{
			isCircularGridsClicked = true;
			
            selectAdapter = new SelectAdapter(ScreenStyleOptions.this, Constant.THUMB_ARRAY,
                    5, R.layout.view_frame);
            mGrid.setNumColumns(3);
            
		}

		
		mGrid.setAdapter(selectAdapter);

		// The activity itself is the listener, so taps arrive in onItemClick below.
		mGrid.setOnItemClickListener(this);
	}




	/****************************************************************************	
	 * @func - call appropriate functions on click of back keys
	 * @param - int keyCode, KeyEvent event
	 * @return - boolean
	 ****************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes this screen and consumes the event; every other key goes to the default
		// handling.
		switch (keyCode)
		{

			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/****************************************************************************	
	 * @func - implement grid view item click listener
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		// At most one flag is true, so exactly one branch fills the intent; for example, with type
		// 103 a tap at position 2 sends array_gride_shapes[2] with type 103 to ScreenLine.
		Intent intent = new Intent();

		if (isRegularClicked)
		{
			// Regular templates go to ScreenIcons without a type extra, unlike the other families,
			// which forward their code.
			intent.putExtra("frame", Constant.array_regular_template[position]);
			intent.setClass(ScreenStyleOptions.this, ScreenIcons.class);
		}else if (isIrregularClicked)
		{
			intent.putExtra("frame", Constant.array_irregular_shapes[position]);
			// ScreenLine receives both irregular (102) and shape-grid (103) frames, and the
			// forwarded code is what tells the two apart in the extras.
			intent.putExtra("type", 102);
			intent.setClass(ScreenStyleOptions.this, ScreenLine.class);
		}else if (isShapeGridClicked)
		{
			intent.putExtra("frame", Constant.array_gride_shapes[position]);
			intent.putExtra("type", 103);
			intent.setClass(ScreenStyleOptions.this, ScreenLine.class);
		}else if (isFreeGridsClicked)
		{
			intent.putExtra("frame", Constant.array_free_grids_shapes[position]);
			intent.putExtra("type", 105);
			intent.setClass(ScreenStyleOptions.this, ScreenCasualCollage.class);
		}else if (isCircularGridsClicked)
		{
			intent.putExtra("frame", Constant.THUMB_ARRAY[position]);
			intent.putExtra("type", 106);
			intent.setClass(ScreenStyleOptions.this, ScreenBlurEffect.class);
		}

		startActivity(intent);

	}

	


}
