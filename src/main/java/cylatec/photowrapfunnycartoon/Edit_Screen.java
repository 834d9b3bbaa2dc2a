/*
 * Hosts a photo warping editor: a custom view draws a bitmap through a grid of 91 columns by 121
 * rows of vertices, and the chosen tool moves vertices under the finger to twirl, grow, shrink,
 * smudge or restore the image. At start a background task settles the frame size. The view is then
 * built either from a bitmap kept in AppState or from a bundled drawable scaled to cover the
 * frame. Two static float arrays hold the rest grid and the deformed grid; touch events and a
 * polling thread both rewrite the deformed one, and the play button passes both arrays to another
 * screen. Saving draws the frame into a bitmap, crops away its transparent border, writes a JPEG
 * under DCIM and then moves on to the creations screen, with an interstitial ad if one is loaded.
 */
package cylatec.photowrapfunnycartoon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AdInitializer;
import unnamed.InitializationStatus;
import unnamed.AppState;
import unnamed.InitializationListener;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdLoadCallback;
import unnamed.AdError;
import unnamed.AdRequest;
import unnamed.FullScreenContentCallback;
import unnamed.LoadAdError;

/**
 * Acts as its own click listener for the tool and brush-size buttons; the gallery, play and save
 * buttons get separate anonymous listeners.
 */
public class Edit_Screen extends Activity implements OnClickListener {
	
	public View warpView;
    /**
     * Rest positions of the grid, x then y for each vertex, 91 vertices per row for 121 rows,
     * 22022 floats in all; only the WarpView constructor writes it, while remove and the border
     * pinning read it.
     */
    public static final float[] SOURCE = new float[(120+1)*(90+1)*2];
    /**
     * Deformed positions that onDraw uses, in the same layout as SOURCE; being static, both arrays
     * outlive this activity and are reset whenever a WarpView is constructed.
     */
    public static final float[] TARGET = new float[(120+1)*(90+1)*2];
    
    /**
     * Brush radius in pixels; onCreate and the size buttons set it to a base times screen density,
     * e.g. 66 × 2 = 132.
     */
    public static int brushRadius = 66;
    public FrameLayout mainImage_holder;
    public ProgressDialog progressDialog ;
    public Bitmap photo;
    public ImageView move_button,twirl_button,twirlcw_button,grow_button,shrink_button,remove_button;
    /**
     * Holds the view id of the selected tool button; warpAt and onTouchEvent branch on it.
     */
    public static int activeTool;
    public RelativeLayout radiusLayout;
    public Uri im_uri;
	public InterstitialAd mInterstitialAd;
	public LinearLayout brushSelectLayout,photoSelectorLayout;
	public ImageView extra_small_button,small_Button,medium_button,large_button,extra_large;
    /**
     * Placeholder until onCreate reads the real display density.
     */
    public float densityValue=1.5f;  
    public ViewTreeObserver observer;
	public static Bitmap savedBitmap;
	public RelativeLayout mainframe;
    public ImageView gallery_button,video_button,save_button;
    public Animation animLeft,animRight,move_left_short,move_right_short;

    /**
     * Returns the shared array itself, so writes through it change what is drawn.
     */
    public static float[] getSourceMesh() {
        return SOURCE;
    }

    public static float[] getTargetMesh() {
        return TARGET;
    }
		
		public void onCreate(Bundle savedInstanceState) {	
			AppState.selectedBitmap=pickedBitmap;
			AppState.selectedBitmap=photo;
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.activity_edit_screen);
		    // The initialization result is not used; the ad load below starts without waiting for
		    // it.
		    AdInitializer.initialize(this, new InitializationListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {

				}
			});
		    loadInterstitialAd();

		    // Density must be read before brushRadius, which scales the extra small base of 66 by
		    // it.
		    densityValue=getResources().getDisplayMetrics().density;
	        brushRadius=(int) (66*densityValue);
	        // mainImage_holder must be found before LoadImage runs, because execute() calls
	        // onPreExecute right away on this thread and that method reads it.
	        mainImage_holder=(FrameLayout)findViewById(R.id.mainImageHolder); 
	        (new LoadImage()).execute();
		    // BindViews must run before the highlight and listener calls below, which use the
		    // views it finds.
		    BindViews();
		    extra_small_button.setBackgroundResource(R.drawable.extrasmall_onclick);
		    move_button.setBackgroundResource(R.drawable.smudge_onclick);
	        radiusLayout.setVisibility(View.VISIBLE);
	        setClickListeners();
	        // Starts on the move tool, matching the highlight set above.
	        activeTool = R.id.move;
		}

	public void setClickListeners() {	
		    gallery_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
		    	 // Request code 101 is matched in onActivityResult to decode the picked image.
		    	 Intent galintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    	    startActivityForResult(galintent, 101);
			}
		});
		    video_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					 Intent thisIntent = new Intent(getApplicationContext(), Animation_Play.class);
			            // Both mesh arrays travel as extras so the next screen can animate from
			            // the rest grid to the warp.
			            thisIntent.putExtra("src", SOURCE);
			            thisIntent.putExtra("dst", TARGET);
			            startActivity(thisIntent);
			            // The ad is shown after the next activity starts; showInterstitialAd does
			            // nothing if no ad is loaded.
			            showInterstitialAd();
			            finish();
				}
			});

		    save_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					saveEditedImage();
				}
			});
			
		}
	

	/**
	 * Captures and writes the file synchronously, then shows a dialog that leaves for the
	 * creations screen after one second.
	 */
	public void saveEditedImage(){
		savedBitmap = captureView(mainframe);
		saveToGallery(savedBitmap);
		showSaveProgress();
	}
	
	/**
	 * Returns the smallest sub-bitmap holding every pixel whose alpha is above 0, found by
	 * scanning all pixels and tracking the min and max x and y. Example: a 100 by 100 bitmap
	 * visible only from (10,20) to (49,79) yields a 40 by 60 crop. An entirely transparent bitmap
	 * leaves max below min and gives null.
	 */
	public Bitmap cropToOpaque(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int minX = width;
		int minY = height;
		int maxX = -1;
		int maxY = -1;
		for (int y = 0; y < height; y++)
		{
		for (int x = 0; x < width; x++)
		{
		int alpha = Color.alpha(bitmap.getPixel(x, y));
		if (alpha > 0)   // pixel is not 100% transparent
		{
		if (x < minX)
		minX = x;
		if (x > maxX)
		maxX = x;
		if (y < minY)
		minY = y;
		if (y > maxY)
		maxY = y;
		}
		}
		}
		if ((maxX < minX) || (maxY < minY))
		return null; // Bitmap is entirely transparent
		// crop bitmap to non-transparent area and return:
		return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	}
	
	/**
	 * Finds every view the activity uses and registers this activity for the tool and size
	 * buttons; it must run after setContentView.
	 */
	public final void BindViews() {
		move_button=(ImageView) findViewById(R.id.move);
		move_button.setOnClickListener(this);
		remove_button=(ImageView) findViewById(R.id.remove);
		remove_button.setOnClickListener(this);
		twirl_button=(ImageView)findViewById(R.id.twirl);
		twirl_button.setOnClickListener(this);
		twirlcw_button=(ImageView)findViewById(R.id.twirlcw);
		twirlcw_button.setOnClickListener(this);
		grow_button=(ImageView) findViewById(R.id.grow);
		grow_button.setOnClickListener(this);
		shrink_button=(ImageView) findViewById(R.id.shrink);
		shrink_button.setOnClickListener(this);
		brushSelectLayout=(LinearLayout)findViewById(R.id.brush_selector_layout);
		photoSelectorLayout=(LinearLayout)findViewById(R.id.photo_selector_layout);
		radiusLayout = (RelativeLayout) findViewById(R.id.radius_layout);
		gallery_button=(ImageView) findViewById(R.id.pick_gallery);
		video_button=(ImageView) findViewById(R.id.play_video);
		save_button=(ImageView) findViewById(R.id.save_image);
		extra_small_button=(ImageView) findViewById(R.id.radius_extra_small);
		extra_small_button.setOnClickListener(this);
		small_Button=(ImageView) findViewById(R.id.radius_small);
		small_Button.setOnClickListener(this);
		medium_button=(ImageView) findViewById(R.id.radius_medium);
		medium_button.setOnClickListener(this);
		large_button=(ImageView) findViewById(R.id.radius_large);
		large_button.setOnClickListener(this);
		extra_large=(ImageView) findViewById(R.id.radius_extra_large);
		extra_large.setOnClickListener(this);
		animLeft=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.moveleft);
		animRight=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.moveright);
		move_left_short=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_left_short);
		move_right_short=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_right_short);

		mainframe=(RelativeLayout)findViewById(R.id.mainframe);
	}
	
	/**
	 * Draws the view at its current size into an ARGB_8888 bitmap, so areas the view leaves
	 * undrawn stay transparent and cropToOpaque trims them. The view must already be laid out,
	 * since createBitmap throws on a zero width or height.
	 */
	public final Bitmap captureView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return cropToOpaque(bitmap);
	}
	/**
	 * Requests one interstitial ad. The field holds it only between load and its dismissal or
	 * failure to show, so each loaded ad is shown at most once.
	 */
	public void loadInterstitialAd(){
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this,getString(R.string.AdMob_InterstitialAd), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError err) {
				Log.i("ContentValues", err.getMessage());
				mInterstitialAd = null;
			}

			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				mInterstitialAd = interstitialAd;
				Log.i("ContentValues", "onAdLoaded");
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						mInterstitialAd = null;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						mInterstitialAd = null;
					}

					@Override
					public void onAdShowedFullScreenContent() {
					}
				});
			}
		});
	}
	/**
	 * Handles two image requests: 101 decodes a content URI from the gallery, and 202 decodes the
	 * file at im_uri. Both decode as RGB_565, two bytes per pixel, and on success hand the bitmap
	 * to ImageSet through AppState and close this screen. Cancelled or unknown results show the
	 * load failure toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inPreferredConfig=Bitmap.Config.RGB_565;
	     
	    if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
	            Uri uri = data.getData();
	            // try-with-resources closes the stream; an IOException leaves pickedBitmap holding
	            // its previous value.
	            try (InputStream stream = getContentResolver().openInputStream(uri)) {
	                pickedBitmap = BitmapFactory.decodeStream(stream, null, options);	
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
			        if(pickedBitmap!=null){
			        	Intent settingintente = new Intent(Edit_Screen.this, ImageSet.class);
			        	AppState.selectedBitmap=pickedBitmap;
			        	startActivity(settingintente);
			        	finish();
			        }
			        else
			        	Toast.makeText(getApplicationContext(), "Image could not be loaded..", Toast.LENGTH_SHORT).show();
	      }
	    
		else if(requestCode==202 && resultCode==RESULT_OK)
		{
				pickedBitmap = BitmapFactory.decodeFile(im_uri.getPath(),options);
				if(pickedBitmap!=null){
		        	Intent settingintente = new Intent(Edit_Screen.this, ImageSet.class);
		        	AppState.selectedBitmap=pickedBitmap;
		        	startActivity(settingintente);
		        	finish();
		        }
				else
		        	Toast.makeText(getApplicationContext(), "Image could not be loaded..", Toast.LENGTH_SHORT).show();

		}
		else
        	Toast.makeText(getApplicationContext(), "Image could not be loaded..", Toast.LENGTH_SHORT).show();
	    
	    
	}
	
	/**
	 * Back always returns to MainActivity and closes this editor.
	 */
	@Override
    public void onBackPressed() {
        startActivity(new Intent(Edit_Screen.this,MainActivity.class));
        finish();
    }
	
	@Override
	public void onPause() {
	     super.onPause();
	    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the polling thread, which exits from its sleep on interrupt, or at its next sleep
		// if it is interrupted while warping.
		if (warpView != null)
			((WarpView) warpView).redrawThread.interrupt();
	}

	
	/**
	 * Custom view that owns the bitmap and draws it through TARGET; touches and its own thread
	 * deform TARGET around the finger.
	 */
	public class WarpView extends View {
		// attributes
		public Paint paint = new Paint();
		public final Bitmap source;
		/**
		 * lastX starts far off-screen; ACTION_DOWN overwrites both values before any move warp
		 * reads them.
		 */
		public float lastX = -9999, lastY;
		/**
		 * Written on the UI thread and read by the redraw thread, together with touching.
		 */
		public float touchX, touchY;
		public boolean touching;
		public Thread redrawThread;
		/**
		 * While the finger is down for any tool except move, this thread re-applies the warp every
		 * 80 ms. Holding still therefore keeps twirling, growing, shrinking or removing. An
		 * interrupt, sent when the editor is destroyed, ends the thread.
		 */
		public Runnable redrawTask = new Runnable() {
			public void run() {
				// polls until interrupted
				while (true) {
					try {
						while (true) {
							if (touching) {
								// warpAt is synchronized on this view, so this call and a
								// touch-driven one never run at once; postInvalidate is used
								// because this is not the UI thread.
								WarpView.this.warpAt(touchX, touchY);
								postInvalidate();
							}
							Thread.sleep(80);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		};

		/**
		 * Constructor
		 * 
		 * the bitmap is drawn through an evenly spaced mesh that the tools
		 * deform
		 * 
		 * @param context_
		 * @param originalBitmap
		 */
		public WarpView(Context context_, Bitmap originalBitmap) {
			super(context_);

			setFocusable(true);
			setBackgroundColor(Color.TRANSPARENT);

			this.source = originalBitmap;

			paint.setColor(Color.RED);

			// The polling thread starts with the view and is stopped only by the activity's
			// onDestroy.
			redrawThread = new Thread(redrawTask);
			redrawThread.start();

			// get size of original bitmap
			float width = originalBitmap.getWidth();
			float height = originalBitmap.getHeight();

			// set up an evenly spaced mesh of vertices which will be deformed
			// later
			int index = 0;
			// Lays out 121 rows by 91 columns; e.g. width 480 gives a column every 480/90 ≈ 5.33
			// px, and the last column lands exactly on the right edge. Both arrays are rewritten,
			// so a new view discards any earlier warp.
			for (int y_ = 0; y_ <= 120; y_++) {
				float fy = height * y_ / 120;
				for (int x_ = 0; x_ <= 90; x_++) {
					float fx = width * x_ / 90;
					setMeshPoint(TARGET, index, fx, fy);
					setMeshPoint(SOURCE, index, fx, fy);
					index += 1;
				}
			}
		}

		// puts border vertices of the mesh back to their rest positions
		public void copyBorderMesh()
		{
		// x runs over the 91 columns of the top and bottom rows and the 121 rows of the side columns
		for(int x=0; x<=120;x++){
			// Top row: vertex x of row 0 sits at float index 2x.
			if(x<=90){
			TARGET[2*x] = SOURCE[2*x];
		TARGET[2*x+1] = SOURCE[2*x+1];
			}
		// Vertex 91x starts row x, so this pins the left column.
		TARGET[x*91*2] = SOURCE[x*91*2]; 
		TARGET[x*91*2+1] = SOURCE[x*91*2+1]; 
		// Vertex 91(x+1) − 1 ends row x, so this pins the right column.
		TARGET[(x+1)*91*2-2] = SOURCE[(x+1)*91*2-2];
		TARGET[(x+1)*91*2-1] = SOURCE[(x+1)*91*2-3];
			if(x<=90){
		// The bottom row starts at vertex 120·91 = 10920.
		TARGET[2*x + (120*91*2)] = SOURCE[2*x + (120*91*2)];
		TARGET[2*x + (120*91*2)+1] = SOURCE[2*x + (120*91*2)+1];
			}
		}
		}
		
		/**
		 * Writes vertex i as the pair at float indices 2i and 2i+1.
		 */
		public final void setMeshPoint(float[] mesh, int i, float x, float y) {
			mesh[i * 2 + 0] = x;
			mesh[i * 2 + 1] = y;
		}

		/**
		 * 
		 * @param cx
		 *            focus X point
		 * @param cy
		 *            focus Y point
		 */
		public final synchronized void warpAt(float cx, float cy) {
			// Only touches right of or below the bitmap are ignored; any other touch moves
			// vertices in place in TARGET, and copyBorderMesh then pins the outline.
			if (cx > source.getWidth() || cy > source.getHeight()) {
				return;
			}

			float k, dx, dy, a, dist, sink;

			float[] orig = getSourceMesh();
			float[] warped = getTargetMesh();

			// Each vertex moves from its current warped position, so effects accumulate across
			// calls.
			for (int i = 0; i < warped.length; i += 2) {
				float px = warped[0 + i];
				float py = warped[1 + i];

				dx = cx - px;
				dy = cy - py;

				dist = (float) Math.sqrt(dx * dx + dy * dy);

				if (activeTool == R.id.twirl || activeTool == R.id.twirlcw) {
					if (dist < brushRadius) {
						// Rotation angle in radians, (√R − d/√R)/72, which falls linearly to 0 at
						// d = R. With R = 99, √R ≈ 9.95, so the centre turns about 0.138 rad per
						// call and a vertex at d = 50 turns about (9.95 − 5.03)/72 ≈ 0.068.
						k = (float) (Math.sqrt(brushRadius)
								- dist
								/ Math.sqrt(brushRadius)); // largest at the
															// center, 0 at the
															// brush edge
						k /= 72;
						if (k < 0)
							k = 0;
					} else
						k = 0;
					if (k >= 1) {
						warped[0 + i] = cx;
						warped[1 + i] = cy;
					} else if (activeTool == R.id.twirl) {
						// atan2(−dy, −dx) is the vertex's angle around the touch point; adding k
						// turns it by k radians while dist keeps its distance. With screen y
						// pointing down, a growing angle appears clockwise.
						a = (float) Math.atan2(-dy, -dx);
						a += k;	
						warped[0 + i] = (float) (cx + Math.cos(a) * dist);
						warped[1 + i] = (float) (cy + Math.sin(a) * dist);
					}else if (activeTool == R.id.twirlcw) {
						a = (float) Math.atan2(-dy, -dx);
						// Same rotation with k subtracted, so the vertex turns the other way.
						a -= k;	
						warped[0 + i] = (float) (cx + Math.cos(a) * dist);
						warped[1 + i] = (float) (cy + Math.sin(a) * dist);
					} 
				} 
				else {
					// Falloff k = e^(−(2d/R)²)/10: 0.1 at the centre, about 0.037 at d = R/2 and
					// 0.0018 at d = R.
					k = (float) Math.pow(Math.E, -Math.pow(2 * dist / (double) 
							brushRadius, 2.0)) / 10;
					
					
					if (k >= 1) {
						warped[0 + i] = cx;
						warped[1 + i] = cy;
						if (activeTool == R.id.remove) {
							warped[0 + i] = orig[0 + i];
							warped[1 + i] = orig[1 + i];
						}
					} 
					else if(activeTool == R.id.move)
					{
						// Stroke step since the previous event; a zero step leaves the vertex in
						// place.
						float dsx=cx-lastX;
						float dsy=cy-lastY;
						if(dsy!=0 || dsx!=0)
						{
						float ds=(float) Math.atan2(dsy, dsx);
						float distToFly=(float)Math.sqrt(dsx*dsx+dsy*dsy);
						// The cos and sin of the step's angle times its length give back dsx and
						// dsy, so the vertex moves by the step scaled by 5k, which is half the
						// finger's step at the centre.
						warped[0+i]=(float) (px+distToFly*Math.cos(ds)*k*5);
						warped[1+i]=(float) (py+distToFly*Math.sin(ds)*k*5);
						}
					}
					else if (activeTool == R.id.remove){
						
						// Each call pulls the vertex toward its rest position by a fraction 20k of
						// the remaining gap, at most all of it.
						sink = orig[1 + i] - warped[1 + i];
						// At d = 0, 20k = 2 is clamped to 1 and the vertex snaps back; at d = R/2,
						// 20k ≈ 0.74.
						warped[0 + i] += (orig[0 + i] - warped[0 + i])*Math.min(k*20, 1);
						warped[1 + i] += sink*Math.min(k*20, 1);
					}
					
					else if (activeTool == R.id.grow) {
						// dx and dy point from the vertex to the touch, so subtracting k of them
						// pushes the vertex outward: a vertex 20 px from the centre with R = 99
						// has k ≈ 0.085 and moves about 1.7 px further out.
						warped[0 + i] = px - dx * k;
						warped[1 + i] = py - dy * k;}

					else {
								// Of the six tool ids, only shrink reaches here; it pulls the
								// vertex toward the touch by the same fraction.
								warped[0 + i] = px + dx * k;
								warped[1 + i] = py + dy * k;
					}
				}
			}
			// Runs after every vertex has moved, so border changes from this call are undone.
			copyBorderMesh();
		}

		@Override
		public void onDraw(Canvas canvas) {
			// 90 columns by 120 rows of cells need (91·121)·2 = 22022 floats, exactly the array
			// length; no per-vertex colors are used.
			canvas.drawBitmapMesh(source, 90, 120, getTargetMesh(), 0, null,
					0, null);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			// Every event records the position, which the polling thread reads.
			this.touchX = event.getX();
			this.touchY = event.getY();

			// touching is set only for the continuous tools; with move, warping happens only on
			// the events below.
			if (activeTool != R.id.move) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					touching = true;
					break;
				}
				case MotionEvent.ACTION_UP: {
					touching = false;
				}
				}
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastX = this.touchX;
				lastY = this.touchY;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Warps before lastX is updated, so the move tool sees the step from the previous
				// event.
				warpAt(touchX, touchY);
				lastX = this.touchX;
				lastY = this.touchY;
				break;
			}

			case MotionEvent.ACTION_UP:
				// On up, lastX still holds the last move position, so move applies only the final
				// step.
				warpAt(touchX, touchY);
				break;
			}

			// redraw
			invalidate();

			// Consumes every event so that move and up keep arriving after down.
			return true;
		}
		
	}

	
    
	/**
	 * Tool and size buttons share this handler. Size buttons set brushRadius to a base of 66, 99,
	 * 132, 165 or 198 times density and highlight the chosen size. Tool buttons set activeTool,
	 * highlight only that tool and make sure the size row is shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.radius_extra_small: {
			// At density 1.5 the five sizes give 99, 148, 198, 247 and 297 px, because the int
			// cast drops the fraction.
			brushRadius = (int)(densityValue*66);
			extra_small_button.setBackgroundResource(R.drawable.extrasmall_onclick);
			small_Button.setBackgroundResource(R.drawable.small);
			medium_button.setBackgroundResource(R.drawable.medium);
			large_button.setBackgroundResource(R.drawable.large);
			extra_large.setBackgroundResource(R.drawable.extralarge);
			break;
		}
		case R.id.radius_small: {
			brushRadius = (int)(densityValue*99);
			extra_small_button.setBackgroundResource(R.drawable.extrasmall);
			small_Button.setBackgroundResource(R.drawable.small_onclick);
			medium_button.setBackgroundResource(R.drawable.medium);
			large_button.setBackgroundResource(R.drawable.large);
			extra_large.setBackgroundResource(R.drawable.extralarge);
			break;
		}
		case R.id.radius_medium: {
			brushRadius = (int)(densityValue*132);
			extra_small_button.setBackgroundResource(R.drawable.extrasmall);
			small_Button.setBackgroundResource(R.drawable.small);
			medium_button.setBackgroundResource(R.drawable.medium_onclick);
			large_button.setBackgroundResource(R.drawable.large);
			extra_large.setBackgroundResource(R.drawable.extralarge);
			break;
		}
		case R.id.radius_large: {
			brushRadius = (int)(densityValue*165);
			extra_small_button.setBackgroundResource(R.drawable.extrasmall);
			small_Button.setBackgroundResource(R.drawable.small);
			medium_button.setBackgroundResource(R.drawable.medium);
			large_button.setBackgroundResource(R.drawable.large_onclick);
			extra_large.setBackgroundResource(R.drawable.extralarge);
			break;
		}
		case R.id.radius_extra_large: {
			brushRadius = (int)(densityValue*198);
			extra_small_button.setBackgroundResource(R.drawable.extrasmall);
			small_Button.setBackgroundResource(R.drawable.small);
			medium_button.setBackgroundResource(R.drawable.medium);
			large_button.setBackgroundResource(R.drawable.large);
			extra_large.setBackgroundResource(R.drawable.extralarge_onclick);
			break;
		}
		case R.id.move: {
			activeTool = R.id.move;
			move_button.setBackgroundResource(R.drawable.smudge_onclick);
			grow_button.setBackgroundResource(R.drawable.bloat);
			shrink_button.setBackgroundResource(R.drawable.plucker);
			twirl_button.setBackgroundResource(R.drawable.leftswril);
			twirlcw_button.setBackgroundResource(R.drawable.rightswril);
			remove_button.setBackgroundResource(R.drawable.eraser);
			if (this.radiusLayout.getVisibility() == View.GONE) 
				    this.radiusLayout.setVisibility(View.VISIBLE);
			
			break;
		}
		case R.id.remove: {
			activeTool = R.id.remove;
			move_button.setBackgroundResource(R.drawable.smudge);
			grow_button.setBackgroundResource(R.drawable.bloat);
			shrink_button.setBackgroundResource(R.drawable.plucker);
			twirl_button.setBackgroundResource(R.drawable.leftswril);
			twirlcw_button.setBackgroundResource(R.drawable.rightswril);
			remove_button.setBackgroundResource(R.drawable.eraser_onclick);
			if (this.radiusLayout.getVisibility() == View.GONE) 
				    this.radiusLayout.setVisibility(View.VISIBLE);
			break;
		}
	    case R.id.twirl: {
	    	activeTool = R.id.twirl;
			move_button.setBackgroundResource(R.drawable.smudge);
			grow_button.setBackgroundResource(R.drawable.bloat);
			shrink_button.setBackgroundResource(R.drawable.plucker);
			twirl_button.setBackgroundResource(R.drawable.leftswril_onclick);
			twirlcw_button.setBackgroundResource(R.drawable.rightswril);
			remove_button.setBackgroundResource(R.drawable.eraser);
			if (this.radiusLayout.getVisibility() == View.GONE) 
				    this.radiusLayout.setVisibility(View.VISIBLE);
	    	break;
	    }
	    case R.id.twirlcw: {
	    	activeTool = R.id.twirlcw;
			move_button.setBackgroundResource(R.drawable.smudge);
			grow_button.setBackgroundResource(R.drawable.bloat);
			shrink_button.setBackgroundResource(R.drawable.plucker);
			twirl_button.setBackgroundResource(R.drawable.leftswril);
			twirlcw_button.setBackgroundResource(R.drawable.rightswril_onclick);
			remove_button.setBackgroundResource(R.drawable.eraser);
			if (this.radiusLayout.getVisibility() == View.GONE) 
				    this.radiusLayout.setVisibility(View.VISIBLE);
			break;
	    }
	    case R.id.grow: {
	    	activeTool = R.id.grow;
			move_button.setBackgroundResource(R.drawable.smudge);
			grow_button.setBackgroundResource(R.drawable.bloat_onclick);
			shrink_button.setBackgroundResource(R.drawable.plucker);
			twirl_button.setBackgroundResource(R.drawable.leftswril);
			twirlcw_button.setBackgroundResource(R.drawable.rightswril);
			remove_button.setBackgroundResource(R.drawable.eraser);
			if (this.radiusLayout.getVisibility() == View.GONE) 
				    this.radiusLayout.setVisibility(View.VISIBLE);
	    	break;
	    }
	    case R.id.shrink: {
	    	activeTool = R.id.shrink;
			move_button.setBackgroundResource(R.drawable.smudge);
			grow_button.setBackgroundResource(R.drawable.bloat);
			shrink_button.setBackgroundResource(R.drawable.plucker_onclick);
			twirl_button.setBackgroundResource(R.drawable.leftswril);
			twirlcw_button.setBackgroundResource(R.drawable.rightswril);
			remove_button.setBackgroundResource(R.drawable.eraser);
			if (this.radiusLayout.getVisibility() == View.GONE) 
				    this.radiusLayout.setVisibility(View.VISIBLE);
	    	break;
	    }
		}
	}
	/**
	 * Runs the frame-size check off the UI thread while a dialog blocks input, then builds the
	 * WarpView on the UI thread.
	 */
	public class LoadImage extends AsyncTask<Void, Integer, Integer > {
		
		@Override
	    public void onPreExecute() {
			// Layout may not be done yet, so the holder's size is recorded when the next global
			// layout happens; the listener removes itself so it runs once.
			observer = mainImage_holder.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					  AppState.frameHeight= mainImage_holder.getHeight();
			          AppState.frameWidth= mainImage_holder.getWidth();
			          Log.i("Height,Width", AppState.frameHeight+"/"+AppState.frameWidth); 
			          mainImage_holder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
	        progressDialog = ProgressDialog.show(Edit_Screen.this, "Please wait ...", "Loading! ...", true);
	        progressDialog.setCancelable(false);
	        progressDialog.setCanceledOnTouchOutside(false);
	        super.onPreExecute(); 
		}
		
		@Override
	    public Integer doInBackground(Void... params)   {
			// Falls back to fixed sizes by density only when both stored sizes are still 0, e.g.
			// when no layout has reported one yet; density 2 and any unlisted density use 480 by
			// 680.
			if((AppState.frameHeight==0)&&(AppState.frameWidth==0 ))
        	{	
        		Log.i("Density",String.valueOf(densityValue));
        		if(densityValue==2)
        		{
        			AppState.frameHeight=680;
        			AppState.frameWidth=480;
        		}
        		else if(densityValue==1.5)
        		{
        			AppState.frameHeight=675;
        			AppState.frameWidth=510;
        		}
        		else if(densityValue==1)
        		{
        			AppState.frameHeight=580;
        			AppState.frameWidth=420;
        		}
        		else
        		{
        			AppState.frameHeight=680;
        			AppState.frameWidth=480;
        		}
        		
        		Log.i("CHECK", "Fixed Values");
        	}
        	Log.i("CHECK", "DO-IN-BACKGROUND");
	       return AppState.frameHeight;      
	    }

	    @Override
	    public void onPostExecute(Integer result) {
	    	Log.i("Asynch", AppState.frameHeight +"/"+ AppState.frameWidth);

			// A reuseWarpBitmap of 1 means AppState.warpBitmap already holds an image to edit; the
			// flag is cleared so only this load reuses it.
			if(AppState.reuseWarpBitmap==1)
        	{
				AppState.reuseWarpBitmap=0;
				warpView= new WarpView(getApplicationContext(),AppState.warpBitmap);
        		mainImage_holder.removeAllViews();
        		mainImage_holder.addView(warpView);
        	}
        	else
        	{
        		// Otherwise a bundled drawable is scaled to cover the frame and stored as the new
        		// warpBitmap.
        		photo = BitmapFactory.decodeResource(getResources(), R.drawable.photo_space_ml);
        		AppState.warpBitmap=createScaledPhoto();
        		warpView = new WarpView(getApplicationContext(), AppState.warpBitmap);
        		mainImage_holder.removeAllViews();
        		mainImage_holder.addView(warpView);
        	}
	        // The dialog is dismissed only here, after the view is in place.
	        progressDialog.dismiss();
	        super.onPostExecute(result);
	    }
	}

	public Bitmap pickedBitmap;

	/**
	 * Scales photo to cover a frame of AppState's size, centred, cropping any overflow. Example: a
	 * 480 by 680 frame and a 600 by 600 photo give ratios 0.8 and 1.133; the larger makes a 680 by
	 * 680 image shifted by dx = −100, cutting 100 px from each side. It needs photo set and a
	 * nonzero frame size.
	 */
	public Bitmap createScaledPhoto() {
		// target frame size
		int targetW = AppState.frameWidth;
		int targetH = AppState.frameHeight;

		int photoW = photo.getWidth();
		int photoH = photo.getHeight();

		float heightRatio = (float) targetH / (float) photoH;
		float widthRatio = (float) targetW / (float) photoW;

		// We select the larger ratio so the photo covers the frame
		float ratio = Math.max(widthRatio, heightRatio);

		// The output has the frame's size and the photo's config. The drawing is scaled and
		// shifted inside it.
		Bitmap bitmap = Bitmap.createBitmap(targetW, targetH, photo.getConfig());
		Canvas canvas = new Canvas(bitmap);
		Matrix transformation = new Matrix();

		// set to center the photo
		float dx = ((float) targetW - photoW * ratio) / 2.0f;
		float dy = ((float) targetH - photoH * ratio) / 2.0f;

		// Scale is applied first and the translate second, so dx and dy are in frame pixels.
		transformation.postScale(ratio, ratio);
		transformation.postTranslate(dx, dy);

		canvas.drawBitmap(photo, transformation, null);

		// We'll get the scaled photo
		return bitmap;
	}

	/**
	 * Shows the ad only if one is loaded; the dismissal callback clears it.
	 */
	public final void showInterstitialAd() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(Edit_Screen.this);
		}
	}
	/**
	 * The Handler posts to this thread's looper; after 1000 ms it opens the creations screen,
	 * shows any loaded ad and closes this one.
	 */
	public final void showSaveProgress() {
		final ProgressDialog dialog = ProgressDialog.show(Edit_Screen.this,"Please Wait", "Image Save");
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {

			public void run() {
				startActivity(new Intent(Edit_Screen.this,My_Creation.class));
				showInterstitialAd();
				finish();
				dialog.dismiss();
			}
		}, 1000);

	}

	/**
	 * Writes the bitmap as a quality-100 JPEG named by the current second into DCIM/folderName,
	 * then asks the media scanner to index it. Two saves within the same second share a name, and
	 * the later one overwrites the earlier. Any exception, including one from a null bitmap
	 * returned by cropToOpaque, is caught and shown in a toast.
	 */
	public final void saveToGallery(Bitmap bitmap){
		File root, folder, output;
		root = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		folder = new File(root.getAbsolutePath() + "/" + AppState.folderName);
		// mkdirs creates any missing parent folders and does nothing if they already exist.
		folder.mkdirs();
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String date = s.format(new Date());
		String imageName = date + ".jpeg";

		output = new File(folder, imageName);
		output.renameTo(output);

        String fileUri = "file://" + Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + AppState.folderName + "/" + imageName;
        savedPath = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + AppState.folderName + "/" + imageName;

		try{
			OutputStream out;
			out = new FileOutputStream(output);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

            // The scan broadcast uses the file URI built above, which names the same path as
            // savedPath.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(fileUri)));

			Toast toast = Toast.makeText(getApplicationContext(), "Image Saved",Toast.LENGTH_LONG);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(getApplicationContext(), e.toString(),Toast.LENGTH_LONG);
			toast.show();

		}                 

	}
    /**
     * Absolute path of the most recent save; it is set before writing, so it is set even when the
     * write fails.
     */
    public String savedPath;
    @Override
	public void onResume() {
		super.onResume();
	}
}
