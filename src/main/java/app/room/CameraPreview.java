package app.room;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public Camera mCamera;
    public SurfaceHolder mHolder;
    
    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Old platform versions need this type for camera preview; later versions ignore it.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    /**
     * Stops the preview on the current camera, switches to newCamera, then attaches it to this
     * surface and starts it. A failure to start is only logged.
     */
    public void restartPreview(Camera newCamera){
		// Until the surface exists there is nothing to attach; surfaceCreated starts the preview
		// then.
		if (this.mHolder.getSurface() == null){
	      // preview surface does not exist
	      return;
	    }

	    // stop preview before making changes
	    try {
	        mCamera.stopPreview();
	    } catch (Exception e){
	      // ignore: tried to stop a non-existent preview
	    }

	    // start preview with new settings
	    setCamera(newCamera);
	    try {
	    	mCamera.setPreviewDisplay(mHolder);
	        mCamera.startPreview();

	    } catch (Exception e){
	        Log.d("View", "Error starting camera preview: " + e.getMessage());
	    }
	}
    
    public void setCamera(Camera camera) {
        //method to set a camera instance
    	mCamera = camera;
    	// the room's viewers get this camera's frames
    	camera.setPreviewCallback(com.dalnerel.mob.app.BroadcastService.frameSender);
    }

	public void surfaceCreated(SurfaceHolder holder) {
        
		 try {
		     // With no camera yet, the surface stays empty until restartPreview supplies one.
		     if(mCamera != null){
		    	mCamera.setPreviewDisplay(holder);
		        mCamera.startPreview();
		     }
		      

		  } catch (IOException e) {
		      Log.d("View", "Error setting camera preview: " + e.getMessage());
		  }

         
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    	
         // Any size or format change restarts the preview on the same camera.
         restartPreview(mCamera);
    }

}
