/*
 * Loads the device's photos grouped by folder and shows them in a tabbed pager, one tab per
 * folder, reporting a tapped photo as a file Uri to onPhotoSelected. Devices at API 10 or below
 * use the legacy loader; newer ones use the shared PhotoLoader, which is shut down once its result
 * arrives. The photo session is acquired in onCreate and onStart and released in onStop and
 * onDestroy, so the counts balance over the screen's lifetime.
 */
package org.cyvirix.lib.sysphotoselector;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.color.phone.callflash.callerscreen.ledlight.R;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;

import photo.media.store.loader.PhotoItem;
import photo.media.store.loader.PhotoLoadConfig;
import photo.media.store.loader.PhotoLoadListener;
import photo.media.store.loader.PhotoLoadResult;
import photo.media.store.loader.PhotoLoader;
import photo.media.store.loader.PhotoLoaderLegacy;
import photo.media.store.loader.PhotoSessionManager;

import org.cyvirix.lib.activity.FragmentActivityTemplate;

public class CommonSinglePhotoSelectorActivity extends FragmentActivityTemplate{
	
	PagerSlidingTabStrip tabStrip;
	ViewPager pager;
	PhotoPagerAdapter photoAdapter;
	
	
	/**
	 * A null result means no photos, shown as a toast; otherwise each inner list becomes one tab,
	 * and setMode(2) is passed to the adapter as is.
	 */
	private void showPhotoList(PhotoLoadResult result)
	{
		if(result!=null){
			//初始化图片加载
			List<List<PhotoItem>> folderlist = result.getFolderPhotos();
	        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), this);
	        photoAdapter.setPhotoLists(folderlist);
	        photoAdapter.setMode(2);
	        
	        photoAdapter.setOnPhotoClickListener(new PhotoPagerAdapter.OnPhotoClickListener(){
	        	@Override
	        	public void onPhotoClick(PhotoItem photo, View anchorView) {
	        		 // The item only carries a path, so it is wrapped in a file Uri before the
	        		 // hand-off.
	        		 Uri fileUri = Uri.fromFile(new File(photo.getPath()));
	        		 onPhotoSelected(fileUri);
				}
	        	
				@Override
				public void onCancel() {
					
				}
	        });
	        pager.setAdapter(photoAdapter);
	        tabStrip.setViewPager(pager);
		}
		else {
			//图库没有图片
			Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_common_single_photo_selector);
		initView();
        
		PhotoSessionManager.acquire();
		//兼容API 10及以下的手机---
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1)
		{

	        PhotoLoadConfig config = new PhotoLoadConfig();
	        PhotoLoaderLegacy photoLoader = new PhotoLoaderLegacy(this, config);
	        photoLoader.setListener(new PhotoLoadListener(){

				@Override
				public void onPhotosLoaded(PhotoLoadResult result) {
					showPhotoList(result);
					hideLoading();
				}
	        });
	        photoLoader.load();
		}
		else
		{
			// init has to run before getInstance so the singleton has a context and config.
			PhotoLoader.init(this, new PhotoLoadConfig());
			PhotoLoader photoLoader = PhotoLoader.getInstance();
			photoLoader.setListener(new PhotoLoadListener(){

				@Override
				public void onPhotosLoaded(PhotoLoadResult result) {
					// A screen left before the result came has no views to fill.
					if (!isDestroyed()) {
						showPhotoList(result);
					}
					// The loader is shut down even when the screen is already destroyed, and the
					// loading view is hidden in both cases.
					PhotoLoader.shutdown();
					hideLoading();
				}
			});
			photoLoader.load();
		}
		
		findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				CommonSinglePhotoSelectorActivity.this.finish();
			}
			
		});
	}
	
	@Override
    protected void onDestroy() {
		PhotoSessionManager.release();
        // The adapter is still null if no result has arrived yet or the result was null.
        if (photoAdapter != null) {
	            photoAdapter.dispose();
	            photoAdapter = null;
        }
        // The selection counter is a shared instance, so clearing it keeps stale picks from
        // reaching the next screen.
        SelectionCounter.getInstance().clear();
        super.onDestroy();
    }
	
	@Override
	protected void onStart() {
		PhotoSessionManager.acquire();
		super.onStart();
	}
	
	@Override
    protected void onStop() {
		PhotoSessionManager.release();
		super.onStop();
	}
	
	/**
	 * Does nothing here; a subclass can override it to act on the picked photo.
	 */
	public void onPhotoSelected(Uri photoUri)
	{
		
	}

	/**
	 * Finds the tabs and the pager; onCreate calls it right after setting the layout.
	 */
	public void initView() {
		tabStrip  = this.findViewById(R.id.tabs);
		// The indicator color comes from resources, while the divider is fixed at red.
		tabStrip.setIndicatorColor(getResources().getColor(R.color.photoselector_common_main_color));
		tabStrip.setDividerColor(Color.RED);
		
		pager  = findViewById(R.id.pager);
	}

	/**
	 * This screen has no bottom bar, so there is nothing to hide.
	 */
	public void setHideBottomBar(boolean hide) {
	}

	public void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void onTakePictureFail(String msg) {
	}

	public void onTakePhoto(Uri uri) {
	}

	public void onAdjustedPic(Uri uri) {
	}
}
