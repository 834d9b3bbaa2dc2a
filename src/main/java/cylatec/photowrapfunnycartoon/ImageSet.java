/*
 * Lets the user place a rectangle over the selected photo, drag and resize it, and turn the area
 * under it into the bitmap the edit screen works on. onCreate shows AppState.selectedBitmap and
 * builds both touch listeners, and onStart runs a delayed task that records the layout size and
 * the frame's height-to-width ratio, then adds the rectangle centered and sized to that ratio. The
 * move and resize listeners share the selected-rectangle, layout-params and margin fields, so each
 * resets them on its own ACTION_DOWN. The done button captures the window, crops the rectangle's
 * region, stores it in AppState with a frame-sized copy, and opens Edit_Screen.
 */
package cylatec.photowrapfunnycartoon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.AppState;
import unnamed.ImageHolder;

public class ImageSet extends Activity{
	public Button doneButton;
	/**
	 * Static, so the last crop stays reachable after this activity finishes; the same bitmap is
	 * also put in AppState.currentBitmap.
	 */
	public static Bitmap croppedBitmap;
	public ImageHolder imageHolder;
	public int mode;
	/**
	 * marginX and marginY hold the rectangle's left and top margins while dragging, but its width
	 * and height while resizing; touchStartX and touchStartY are the raw screen point of the
	 * latest ACTION_DOWN.
	 */
	public float deltaX, deltaY, touchStartX, touchStartY, marginX, marginY;
	public RelativeLayout mainLayout, frameLayout, stickerView;
	public RelativeLayout.LayoutParams stickerParams;
	public float resizeDeltaY,resizeDeltaX;
	public int layoutWidth;
	public int layoutHeight;
	public int sourceWidth;
	public int sourceHeight;
	/**
	 * Frame height divided by frame width, read from AppState on each layout pass; rectangle
	 * heights are widths times this value.
	 */
	public float aspectRatio;
	public ImageView pictureView, cropHandle, photoView;
	/**
	 * Wherever a rectangle is picked or added, both fields end up pointing at it, so the done
	 * button and listeners may use either.
	 */
	public RelativeLayout selectedSticker;
	public RelativeLayout lastSelectedSticker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_set);
		this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		frameLayout = (RelativeLayout) findViewById(R.id.frame_relative_main);
		this.doneButton = (Button) findViewById(R.id.doneBtn);
		this.photoView = (ImageView) findViewById(R.id.iv_photo);
		this.photoView.setImageBitmap(AppState.selectedBitmap);
		this.imageHolder = new ImageHolder(this.photoView);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mode = 0;
				// Clearing the background and hiding the second child before the capture keeps
				// them out of the cropped pixels; the child is shown again right after the crop.
				lastSelectedSticker.setBackgroundColor(Color.TRANSPARENT);
				lastSelectedSticker.getChildAt(1).setVisibility(View.INVISIBLE);
				View rootView = ImageSet.this.getWindow().getDecorView().getRootView();
				rootView.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
				rootView.setDrawingCacheEnabled(false);
				int stickerHeight = selectedSticker.getHeight();
				int stickerWidth = selectedSticker.getWidth();
				
				// The crop is the region under the rectangle: its position in the captured window,
				// at its size. It must lie inside the captured bitmap, or createBitmap throws.
				int[] stickerPosition = new int[2];
				selectedSticker.getLocationInWindow(stickerPosition);
				croppedBitmap = Bitmap.createBitmap(bitmap, stickerPosition[0], stickerPosition[1], stickerWidth, stickerHeight);
				lastSelectedSticker.getChildAt(1).setVisibility(View.VISIBLE);
				AppState.currentBitmap = croppedBitmap;
				
				// The edit screen receives a rescaled copy of the raw crop stored just above, and
				// shows it once because of the reuse flag.
				AppState.warpBitmap = createScaledBitmap();
				
				Intent intent = new Intent(getApplicationContext(), Edit_Screen.class);
				AppState.reuseWarpBitmap = 1;
				startActivity(intent);
				// Finishing removes this screen from the back stack, so leaving the edit screen
				// does not return here.
				finish();
			}
		});
		
		moveListener = new View.OnTouchListener() {
			@Override
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public boolean onTouch(View v, MotionEvent event) {
						// Masking removes the pointer index bits, so multi-touch events
						// compare against the plain action constants.
						int motionEventAction = event.getAction() & MotionEvent.ACTION_MASK;
						switch (motionEventAction) {
						case MotionEvent.ACTION_DOWN:
							// Before switching, restores the previously selected rectangle's look.
							if (selectedSticker != null) {
								lastSelectedSticker.setBackgroundResource(0);
								lastSelectedSticker.getChildAt(1).setVisibility(View.VISIBLE);
							}
							
							// The touched view is the picture inside a rectangle, so its parent is
							// the rectangle to move.
							ImageSet.this.selectedSticker = ((RelativeLayout) v.getParent());
							ImageSet.this.lastSelectedSticker = selectedSticker;
							stickerParams = (RelativeLayout.LayoutParams) selectedSticker.getLayoutParams();
							lastSelectedSticker.getChildAt(1).setVisibility(View.VISIBLE);
							bringToFront(selectedSticker);
							// Margins and raw touch point at the press are the baseline; each move
							// sets the margin to baseline plus total finger travel, not to the
							// previous position plus a step.
							marginX = stickerParams.leftMargin;
							marginY = stickerParams.topMargin;
							touchStartX = event.getRawX();
							touchStartY = event.getRawY();
							deltaY = 0f;
							deltaX = 0;
							break;
						case MotionEvent.ACTION_UP:
							// Keeps the baseline in step with where the rectangle ended up.
							marginX = stickerParams.leftMargin;
							marginY = stickerParams.topMargin;
							break;
						case MotionEvent.ACTION_POINTER_UP:
							break;
						case MotionEvent.ACTION_MOVE:
							deltaX = event.getRawX() - touchStartX;
							deltaY = event.getRawY() - touchStartY;
							// Clamps at the left and top edges by shifting the baseline rather
							// than the result: with marginX 20 and deltaX -50, marginX becomes 50,
							// so the sum is 0, and moving back right moves the rectangle at once.
							if (marginX + deltaX < 0) {
								marginX = -deltaX;
							}
							if (marginY + deltaY < 0) {
								marginY = -deltaY;
							}
							boolean needsUpdate = false;
							// Right and bottom limits keep the rectangle inside photoView. Each
							// one-sided branch clamps its own axis and takes the other axis
							// unclamped; the third branch, run after the first two, clamps both
							// when both limits are hit.
							if (marginX + deltaX >= (photoView.getWidth() - selectedSticker.getWidth())) {
								stickerParams.leftMargin = photoView.getWidth() - selectedSticker.getWidth();
								stickerParams.topMargin = (int) (marginY + deltaY);
								needsUpdate = true;
							}
							if (marginY + deltaY >= (photoView.getHeight() - selectedSticker.getHeight())) {
								stickerParams.topMargin = photoView.getHeight() - selectedSticker.getHeight();
								stickerParams.leftMargin = (int) (marginX + deltaX);
								needsUpdate = true;
							}
							if (marginY + deltaY >= (photoView.getHeight() - selectedSticker.getHeight()) && marginX + deltaX >= (photoView.getWidth() - selectedSticker
									.getWidth())) {
								stickerParams.topMargin = photoView.getHeight() - selectedSticker.getHeight();
								stickerParams.leftMargin = photoView.getWidth() - selectedSticker.getWidth();
								needsUpdate = true;
							}
							if (needsUpdate) {
								selectedSticker.setLayoutParams(stickerParams);
							} else {
								// No limit was reached, so both margins follow the finger
								// directly.
								stickerParams.leftMargin = (int) (marginX + deltaX);
								stickerParams.topMargin = (int) (marginY + deltaY);
								selectedSticker.setLayoutParams(stickerParams);
							} 
							break;
						default:
							break;
						}
						frameLayout.invalidate();
						return false;
					}
				};
				resizeListener = new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int motionEventAction = event.getAction() & MotionEvent.ACTION_MASK;
						switch (motionEventAction) {
						case MotionEvent.ACTION_DOWN:
							// At the press, the current size becomes the baseline in marginX and
							// marginY, replacing the drag margins.
							marginX = stickerParams.width;
							touchStartX = event.getRawX();
							resizeDeltaX = 0;
							marginY = stickerParams.height;
							touchStartY = event.getRawY();
							resizeDeltaY = 0;
							break;
						case MotionEvent.ACTION_UP:
							// Baseline and params take the measured size, so the next resize
							// starts from what is on screen.
							marginX = selectedSticker.getWidth();
							marginY = selectedSticker.getHeight();
							stickerParams.height = selectedSticker.getHeight();
							stickerParams.width = selectedSticker.getWidth();
							break;
						case MotionEvent.ACTION_POINTER_UP:
							break;
						case MotionEvent.ACTION_MOVE:
							resizeDeltaX = event.getRawX() - touchStartX;
							resizeDeltaY = event.getRawY() - touchStartY;	
							
							// Half the sum of horizontal and vertical travel is added to the
							// width, and that amount times aspectRatio to the height, keeping the
							// ratio. Example: width 300, height 450, ratio 1.5, travel 40 right
							// and 20 down: half of 60 is 30, so width 330 and height 495.
							stickerParams.height = (int)(marginY + (resizeDeltaX + resizeDeltaY) * aspectRatio / 2);
							stickerParams.width = (int) (marginX + (resizeDeltaX + resizeDeltaY) / 2);
							// If the new bottom or right edge reaches the layout size,
							// setLayoutParams is skipped for this event.
							if (stickerParams.topMargin + stickerParams.height >= layoutHeight || stickerParams.leftMargin + stickerParams.width >= layoutWidth) {
								break;
							}
							// The smallest allowed size is 100 wide and 100 times the ratio high.
							if(stickerParams.height < 100*aspectRatio){
								stickerParams.height = (int) (100*aspectRatio);
							}
							if(stickerParams.width < 100){
								stickerParams.width = 100;
							}
							selectedSticker.setLayoutParams(stickerParams);
							break;
						default:
							break;
						}
						selectedSticker.invalidate();
						return false;
					}
				};
			}
			/**
			 * Waits off the UI thread so a layout pass can fill layoutWidth, layoutHeight and
			 * aspectRatio before the first rectangle is added.
			 */
			public class DelayedLayoutTask extends AsyncTask<Void, Void, Void>{
				@Override
				public void onPreExecute() {
					super.onPreExecute();
					
					// The listener stays registered, so every later layout pass refreshes these
					// values.
					photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						
						
						@Override
						public void onGlobalLayout() {
							ImageSet.this.layoutWidth = mainLayout.getWidth();
							ImageSet.this.layoutHeight = mainLayout.getHeight();
							ImageSet.this.sourceHeight = AppState.frameHeight;
							ImageSet.this.sourceWidth = AppState.frameWidth;
							// Float division: frameHeight 900 and frameWidth 600 give 1.5.
							ImageSet.this.aspectRatio = (float) ImageSet.this.sourceHeight / ImageSet.this.sourceWidth;
						}
					});

				}
				
				@Override
				public void onPostExecute(Void result) {
					super.onPostExecute(result);
					addSticker(2, 2);
					// Half the layout width wide and centered. Example: layout 1000 by 1600 with
					// ratio 1.5 gives 500 by 750, at left 500 - 250 = 250 and top 800 - 375 = 425.
					// layoutWidth/2 is integer division before the ratio is applied.
					RelativeLayout.LayoutParams tempLayoutParams = new RelativeLayout.LayoutParams(layoutWidth/2,(int)(layoutWidth/2*aspectRatio));
					tempLayoutParams.leftMargin = layoutWidth/2-layoutWidth/4;
					tempLayoutParams.topMargin = (int)(layoutHeight/2-layoutWidth/2*aspectRatio/2);
					stickerView.setLayoutParams(tempLayoutParams);
					// Both listeners edit stickerParams in place, so it must point at the params
					// the rectangle now uses.
					stickerParams = tempLayoutParams;
				}
				
				@Override
				public Void doInBackground(Void... arg0) {
			    	try {
						// onPostExecute runs on the UI thread once this pause ends.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}  
			    	return null;				   						
				}
			}
	
	/**
	 * Removes the view and re-adds it as the last child, which the layout draws on top. If the
	 * view is not a child, the loop leaves the index at 0 and the first child is moved.
	 */
	public void bringToFront(View viewToBringToFront)
	{   
	    final View[] viewList = new View[frameLayout.getChildCount()];
	    int viewPosition = 0;
	    
	    for(int i = 0; i < viewList.length; i++)
	    {                
	        viewList[i] = frameLayout.getChildAt(i);
	        if(viewToBringToFront == viewList[i]) {
	            viewPosition = i;
	            break;
	        }
	    }
	    frameLayout.removeViewAt(viewPosition);
	    frameLayout.addView(viewList[viewPosition]);
	}
	public View.OnTouchListener moveListener, resizeListener;
	public DelayedLayoutTask initTask;
	@Override
	public void onStart() {
		super.onStart();
		// The task runs on the first start only, so a return to the activity adds no second sticker.
		if (initTask == null) {
			initTask = new DelayedLayoutTask(); 
			initTask.execute();
		}
	}
	
	/**
	 * Inflates a new rectangle, wires its picture to moveListener and its handle to
	 * resizeListener, and makes it the selected one; the listeners must already exist, which
	 * onCreate ensures before onStart.
	 */
	public final void addSticker(int id, int depth)
	{
		if (selectedSticker != null) 
		{
			lastSelectedSticker.setBackgroundColor(Color.TRANSPARENT);
			selectedSticker = null;
		}

		ImageSet.this.stickerView  = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stickerlayout, null);
		pictureView = (ImageView) stickerView.findViewById(R.id.pictureTest);
		cropHandle = (ImageView) stickerView.findViewById(R.id.handlerCrop);
		stickerView.setVisibility(View.VISIBLE);
		// The task's onPostExecute runs later on the UI thread, after this method returns, and
		// sizes frameLayout to the recorded layout size.
		FrameSizeTask taskSwitch = new FrameSizeTask();
		taskSwitch.execute(new String[0]);
		frameLayout.addView(stickerView);
		cropHandle.setOnTouchListener(resizeListener);
		pictureView.setOnTouchListener(moveListener);
		selectedSticker = stickerView;
		// The view was added without params, so this reads the default params given on adding;
		// DelayedLayoutTask replaces them right after.
		stickerParams = (RelativeLayout.LayoutParams) selectedSticker.getLayoutParams();
		lastSelectedSticker = selectedSticker;
		
	}
	/**
	 * The background step returns null at once; the task defers resizing frameLayout to a later
	 * turn of the UI thread.
	 */
	public class FrameSizeTask extends AsyncTask<String, Void, String> {
		@Override
		public String doInBackground(String... params) {
			return null;
		}

		@Override
		public void onProgressUpdate(Void... progress) {
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(String result) {
			
			RelativeLayout.LayoutParams paramsFrame = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
			frameLayout.setLayoutParams(paramsFrame);
			paramsFrame.leftMargin = 0;
			paramsFrame.rightMargin = 0;
			frameLayout.setLayoutParams(paramsFrame);
		}
	}
	/**
	 * Redraws the current bitmap scaled to cover the editor frame's size, centered on that size.
	 */
	public Bitmap createScaledBitmap(){
		int width = AppState.frameWidth;
		int height = AppState.frameHeight;
		
		// Reads AppState.currentBitmap, which the done button sets just before calling this.
		int w = AppState.currentBitmap.getWidth();
		int h = AppState.currentBitmap.getHeight();
		float scaleW = (float)width / (float)w;
		float scaleH = (float)height / (float)h;
		// The larger factor makes the scaled image cover both output dimensions. For example, an
		// output of 1000x1000 and a source of 500x250 give factors 2 and 4. With the scale of 4,
		// the source becomes 2000x1000 and is shifted by -500, 0. The result bitmap has the
		// output size.
		float scale = Math.max(scaleW, scaleH);
		Bitmap result = Bitmap.createBitmap(width, height, AppState.currentBitmap.getConfig());
		Canvas canvas = new Canvas(result);
		Matrix t = new Matrix();
		t.postScale(scale, scale);
		t.postTranslate((width - w * scale) / 2, (height - h * scale) / 2);
		canvas.drawBitmap(AppState.currentBitmap, t, null);
		return result;
	}
	
	/**
	 * Jumps back to MainActivity on back pressed
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * consumes the key down for Back button and tracks it, so its key up runs onBackPressed; other
	 * keys are reported as not handled
	 */
	@Override
	public boolean onKeyDown(int key_code, KeyEvent key_event){
		if(key_code == KeyEvent.KEYCODE_BACK){
			key_event.startTracking();
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the holder made for photoView in onCreate.
		imageHolder.release();
	}
	
}
