/*
 * Shows one screen whose job depends on URoom.imageSendMode: it either composes a private or
 * public text message for the room, or picks, crops and uploads a photo and then announces it.
 * Text modes escape the typed text, wrap it in a delimited command string and hand it to
 * BroadcastService.send on a background thread before closing. Image modes run camera or gallery,
 * then a square uCrop step; loadSelectedImage decodes the result, uploadBitmap JPEG-compresses and
 * Base64-encodes it, and postUpload posts it to uploadUrl with the password chosen in onCreate.
 * The server reply is scanned for error or file-name markers, and on success a photo command
 * carrying the stored file name is broadcast. The static view fields and requestParams are shared
 * by these callbacks, so onCreate must run first.
 */
package com.dalnerel.mob.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import imagepicker.ImageSourceListener;

import imagepicker.FileUtils;
import imagepicker.ImagePicker;

import imagepicker.ImageSource;

/**
 * Implements ImageSourceListener so the dialog opened through permissionHelper calls back
 * onImageSourceSelected with the user's choice of camera or gallery.
 */
public class PuplicMsg extends Activity implements ImageSourceListener  {
    /**
     * imageUri holds the file: URI written by createImageFile, which the camera branch of
     * onActivityResult reads back. encodedImage is written in the background step of uploadBitmap
     * and read in its post step.
     */
    public String imageUri = "",encodedImage;
    public ImagePicker permissionHelper = new ImagePicker();
    /**
     * Builds up the POST body: pass is set in onCreate, then filename and image are added by
     * uploadBitmap. It lives as long as the activity, so a second upload overwrites the same keys.
     */
    public RequestParams requestParams = new RequestParams();
    /**
     * These are static so the anonymous callbacks can reach the views. They are reassigned on
     * every onCreate and always point at the latest instance's views.
     */
    public static TextView titleView;
    public static EditText messageEdit;
    public static Button sendButton;
    public static Button closeButton;
    public static ImageButton uploadButton;
    public static ImageView selectedImageView;
    public static LinearLayout mainLayout;
    /**
     * pendingMessage keeps the last command string that was built. uploadUrl is chosen once in
     * onCreate and read by postUpload.
     */
    public static String messageText = "", recipientName,pendingMessage,uploadUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puplic_msg);
        configureWindow(1);
        titleView = findViewById(R.id.MsgName);
        messageEdit = findViewById(R.id.MsgEdt);
        sendButton = findViewById(R.id.MsgSend);
        closeButton = findViewById(R.id.MsgClose);
        uploadButton = findViewById(R.id.btnUpload);
        mainLayout = findViewById(R.id.MainLainer);
        selectedImageView = findViewById(R.id.ShowSelectedImage);
        String pwd = BroadcastService.memberPassword,gpwd = BroadcastService.guestPassword;
        // A member is any memberId other than "0" or empty; members get the member script and
        // member password, and everyone else gets the guest id, guest script and guest password.
        // Only spaces in the room name are encoded, so "Main Room" is sent as room=Main%20Room.
        if (!BroadcastService.memberId.equals("0") && !BroadcastService.memberId.equals("")) {
            uploadUrl = getString(R.string.app_URLS) + "uploadsRoom/upMobReg.php?id=" + BroadcastService.memberId + "&room=" + BroadcastService.roomName.replaceAll(" ","%20") +"&ip="+ BroadcastService.deviceIp+"&hdd="+BroadcastService.deviceHdd;
            requestParams.put("pass", pwd);
        } else {
            uploadUrl = getString(R.string.app_URLS) + "uploadsRoom/upMobGus.php?id=" + BroadcastService.guestId + "&room=" + BroadcastService.roomName.replaceAll(" ","%20")+"&ip="+ BroadcastService.deviceIp+"&hdd="+BroadcastService.deviceHdd;
            requestParams.put("pass", gpwd);
        }
        // Re-opens the source dialog, for example after a failed pick. Below API level 23 it does
        // nothing, and runtime exceptions from the helper are dropped.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (permissionHelper.checkPermissions(PuplicMsg.this)) {
                            permissionHelper.showImageSourceDialog(PuplicMsg.this, PuplicMsg.this, "PUP");
                        }
                    }
                }catch (RuntimeException e){}
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The four mode checks are separate ifs, and only the one matching URoom.imageSendMode
        // acts. In the image modes the setup below hides this button, so those branches only close
        // the screen.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.imageSendMode.equals("Private")) {
                    messageText = messageEdit.getText().toString();
                    // The text is cleaned in a fixed order: a single pass turns each pair of
                    // spaces into one (four spaces become two), non-breaking spaces are dropped,
                    // existing entity text is rewritten, and then raw angle brackets are escaped,
                    // so "a<b" becomes "a&lt;b". The empty check runs after cleaning, so input
                    // made only of non-breaking spaces sends nothing and keeps the screen open.
                    messageText = messageText.replaceAll("  ", " ");
                    messageText = messageText.replaceAll("\u00a0", "");
                    messageText = messageText.replaceAll("&lt;", "&amp;lt;");
                    messageText = messageText.replaceAll("&gt;", "&amp;gt;");
                    messageText = messageText.replaceAll("&amp;", "&amp;amp;");
                    messageText = messageText.replaceAll("<", "&lt;");
                    messageText = messageText.replaceAll(">", "&gt;");
                    if ((messageText.equals(""))) {
                        return;
                    }
                    // The fields are joined with the numbered delimiters *Sfile*0 to *Sfile*5:
                    // text, recipientName, a fixed 1, sender name and room. finish runs as soon as
                    // sendMessage has started its thread, so the send goes on after the screen
                    // closes.
                    pendingMessage =  "**Pupmsg(pri)**<Mv(@)Mv>*Sfile*0" + messageText + "*Sfile*1" + recipientName + "*Sfile*2"+"1*Sfile*3" + BroadcastService.userName + "*Sfile*4" + BroadcastService.roomName + "*Sfile*5";
                    sendMessage(pendingMessage);
                    finish();
                }
                if (URoom.imageSendMode.equals("Public")) {
                    CheckBox alertCB = findViewById(R.id.SWalert);
                    CheckBox adminCB = findViewById(R.id.SWadmin);
                    // Each checkbox becomes a "1" or "0" flag string, placed in the second and
                    // third fields of the public command.
                    String alertFlag = "0",adminFlag = "0";
                    if (alertCB.isChecked()) {
                        alertFlag = "1";
                    }if (adminCB.isChecked()) {
                        adminFlag= "1";
                    }
                    messageText = messageEdit.getText().toString();
                    messageText = messageText.replaceAll("  ", " ");
                    messageText = messageText.replaceAll("\u00a0", "");
                    messageText = messageText.replaceAll("&lt;", "&amp;lt;");
                    messageText = messageText.replaceAll("&gt;", "&amp;gt;");
                    messageText = messageText.replaceAll("&amp;", "&amp;amp;");
                    messageText = messageText.replaceAll("<", "&lt;");
                    messageText = messageText.replaceAll(">", "&gt;");
                    if ((messageText.equals(""))) {
                        return;
                    }

                    pendingMessage =  "**Pupmsg(Pub)**<Mv(@)Mv>*Sfile*0" + messageText + "*Sfile*1" + alertFlag + "*Sfile*2"+
                            adminFlag+"*Sfile*3" + BroadcastService.userName + "*Sfile*4" + BroadcastService.roomName + "*Sfile*5";

                    sendMessage(pendingMessage);
                    finish();
                }
                if (URoom.imageSendMode.equals("Image")) {
                    finish();
                }
                if (URoom.imageSendMode.equals("ImagePrvate")) {
                    finish();
                }
            }
        });
        // Sets up the layout for the current mode. Private and public modes both hide the upload
        // button, and only public mode shows the two switch rows that hold the checkboxes the send
        // button reads.
        if (URoom.imageSendMode.equals("Private")) {
            titleView.setText(getString(R.string.q19));
            messageEdit.setHint(getString(R.string.alertmsg));
            messageEdit.setEnabled(true);
            uploadButton.setVisibility(View.GONE);
            LinearLayout sw1 = findViewById(R.id.swAd), sw2 = findViewById(R.id.swAl);
            sw1.setVisibility(View.GONE);
            sw2.setVisibility(View.GONE);
        }
        if (URoom.imageSendMode.equals("Public")) {
            titleView.setText(getString(R.string.admin_chk6));
            messageEdit.setHint(getString(R.string.publicmsg));
            messageEdit.setEnabled(true);
            uploadButton.setVisibility(View.GONE);
            LinearLayout sw1 = findViewById(R.id.swAd), sw2 = findViewById(R.id.swAl);
            sw1.setVisibility(View.VISIBLE);
            sw2.setVisibility(View.VISIBLE);
        }
        // Image modes hide the text area and the send button, leaving upload as the only action,
        // and open the source dialog at once.
        if (URoom.imageSendMode.equals("Image")) {
            mainLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            titleView.setText(getString(R.string.sendimage));
            messageEdit.setHint(getString(R.string.upimage));
            messageEdit.setEnabled(false);
            uploadButton.setVisibility(View.VISIBLE);
            LinearLayout sw1 = findViewById(R.id.swAd), sw2 = findViewById(R.id.swAl);
            sw1.setVisibility(View.GONE);
            sw2.setVisibility(View.GONE);
            // On Android 12 and above the media permissions are requested first.
            // requestPermissions is asynchronous, so the recheck right after it still fails unless
            // access was already given, and onCreate returns; the dialog is then opened from
            // onRequestPermissionsResult with code 8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!hasMediaLocationPermission()) {
                    requestMediaPermissions();
                    if(!hasMediaLocationPermission()) {
                        return;
                    }
                }
            }
            try {
                if (Build.VERSION.SDK_INT >= 23)
                    if (permissionHelper.checkPermissions(this))
                        permissionHelper.showImageSourceDialog(this, this, "PUP");
            } catch (RuntimeException e) {}
        }
        // Uses the same setup as Image mode; the two modes differ only in the command built after
        // a successful upload.
        if (URoom.imageSendMode.equals("ImagePrvate")) {
            mainLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            titleView.setText(getString(R.string.sendimage));
            messageEdit.setHint(getString(R.string.upimage));
            messageEdit.setEnabled(false);
            uploadButton.setVisibility(View.VISIBLE);
            LinearLayout sw1 = findViewById(R.id.swAd), sw2 = findViewById(R.id.swAl);
            sw1.setVisibility(View.GONE);
            sw2.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!hasMediaLocationPermission()) {
                    requestMediaPermissions();
                    if (!hasMediaLocationPermission()) {
                        return;
                    }
                }
            }

            try {
                if (Build.VERSION.SDK_INT >= 23)
                    if (permissionHelper.checkPermissions(this))
                        permissionHelper.showImageSourceDialog(this, this, "PUP");
            } catch (RuntimeException e) {}
        }
    }

    @Override
    public void onDestroy() {
        // Clears URoom.screenOpened whichever path closed the screen.
        URoom.screenOpened = false;
        super.onDestroy();
    }
    public final void requestMediaPermissions() {
        // Uses request code 8, which onRequestPermissionsResult handles.
        // hasMediaLocationPermission checks only ACCESS_MEDIA_LOCATION out of the three
        // permissions requested.
        ActivityCompat.requestPermissions(PuplicMsg.this, new String[]{Manifest.permission.ACCESS_MEDIA_LOCATION,Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO}, 8);
    }
    public final boolean hasMediaLocationPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_MEDIA_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;

    }

    /** Sends the message asynchronously without blocking the UI thread */
    public void sendMessage(final String messageText) {
        try {
            pendingMessage = messageText;
            // Starting a new thread for each message keeps BroadcastService.send off the UI
            // thread. Exceptions thrown inside the thread are not caught by the surrounding try.
            new Thread(new Runnable() {
                public void run() {
                    BroadcastService.send(messageText);
                }
            }).start();
        }catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onImageSourceSelected(ImageSource imageSource) {
        // Any other source value is ignored, and the screen stays open.
        if (imageSource == ImageSource.FROM_CAMERA) { openCamera(); }
        else if (imageSource == ImageSource.FROM_GALLERY) { openGallery(); }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 610 is the camera request from openCamera. The photo was written to the file whose URI
        // createImageFile stored in imageUri, so it is cropped in place, with the same URI as
        // source and destination. 609 is the gallery pick from openGallery, which is cropped into
        // a new file in DCIM/Camera. A cancelled result matches no branch and leaves the screen
        // open.
        if (requestCode == 610 && resultCode == Activity.RESULT_OK) {
            final Uri imageUri1 = Uri.parse(imageUri);
            startCrop(imageUri1,imageUri1);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The cropped output goes straight to decoding and upload.
            if (data != null) { loadSelectedImage(UCrop.getOutput(data)); }
        } else if (requestCode == 609 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final Uri imageUri2 = data.getData();
                try { startCrop(imageUri2, Uri.fromFile(createImageFile())); }
                catch (Exception e) { permissionHelper.showMessage(PuplicMsg.this, "Please select another image"); }
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // grantResults values 0 and -1 are PackageManager.PERMISSION_GRANTED and
            // PERMISSION_DENIED. For 611 the messages treat the first entry as camera and the
            // second as storage. A full grant reopens the dialog and returns; any denial shows a
            // message and finishes. An empty result array throws an index exception that the outer
            // catch drops, which leaves the screen open.
            if (requestCode == 611) {
                if (grantResults[0] == 0 && grantResults[1] == 0) { permissionHelper.showImageSourceDialog(this, this, "PUP"); return; }
                else if (grantResults[0] == 0 && grantResults[1] == -1) { permissionHelper.showMessage(PuplicMsg.this, "ImageCropper needs Storage access in order to store your profile picture."); }
                else if (grantResults[0] == -1 && grantResults[1] == 0) { permissionHelper.showMessage(PuplicMsg.this, "ImageCropper needs Camera access in order to take profile picture."); }
                else if (grantResults[0] == -1 && grantResults[1] == -1) { permissionHelper.showMessage(PuplicMsg.this, "ImageCropper needs Camera and Storage access in order to take profile picture."); }
                else { return; }
                finish();
            } else if (requestCode == 612) {
                if (grantResults[0] == 0) { permissionHelper.showImageSourceDialog(this, this, "PUP"); return; }
                else { permissionHelper.showMessage(PuplicMsg.this, "ImageCropper needs Camera access in order to take profile picture.");  }
                finish();
            } else if (requestCode == 613) {
                if (grantResults[0] == 0) { permissionHelper.showImageSourceDialog(this, this, "PUP"); return; }
                else { permissionHelper.showMessage(PuplicMsg.this, "ImageCropper needs Storage access in order to store your profile picture.");  }
                finish();
            } else if (requestCode == 8) {
                // Code 8 comes from requestMediaPermissions. Only ACCESS_MEDIA_LOCATION decides
                // the outcome, and the picker's own permission check must also pass before the
                // dialog opens. Refusal closes the screen.
                if (hasMediaLocationPermission()) { if (permissionHelper.checkPermissions(this)) permissionHelper.showImageSourceDialog(this, this, "PUP"); return; }
                finish();
            }
        } catch (RuntimeException e) {}
    }

    /**
     * Creates an empty .jpg in the public DCIM/Camera folder, named like
     * JPEG_<millis>_<digits>.jpg, where createTempFile adds the digits. The existence check only
     * logs and does not create the folder, so createTempFile throws IOException if the folder is
     * missing or not writable; callers turn that into a message. The method also overwrites
     * imageUri, so a gallery crop changes it too.
     */
    public final File createImageFile() throws IOException {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File image = null;
        File filepath = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DCIM), "Camera");
        System.out.println(filepath.getAbsolutePath());
        if (filepath.exists()) {
            System.out.println("File exists");
        } else {
            System.out.println("File not exists");
        }
        image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                filepath     /* directory */
        );
        imageUri = "file:" + image.getAbsolutePath();
        return image;
    }
    public void uploadBitmap(final Bitmap bitmap) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {

            }
            @SuppressLint("StaticFieldLeak")
            @Override
            protected String doInBackground(Void... voids) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG quality 30 gives up detail to make the upload smaller. The bytes are
                // Base64-encoded with DEFAULT flags, which insert line breaks, and stored in
                // encodedImage for onPostExecute.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                byte[] byteArrayVar = byteArrayOutputStream.toByteArray();
                encodedImage = Base64.encodeToString(byteArrayVar, Base64.DEFAULT);

                return "";
            }
            @Override
            protected void onPostExecute(String s) {
                // Runs on the UI thread after encoding. The file name is the 12-hour clock time,
                // so a picture taken at 3:05:09 PM is named 03_05_09.jpg.
                String imgFiles = new SimpleDateFormat("hh_mm_ss").format(new Date()).toString()+".jpg";
                requestParams.put("filename", imgFiles);
                requestParams.put("image", encodedImage);
                uploadImage();

            }
        };
        asyncTask.execute(null, null, null);
    }
    public final void openCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imagePathFile = null;
        try { imagePathFile = createImageFile(); }
        catch (Exception e) { e.printStackTrace();
            permissionHelper.showMessage(PuplicMsg.this, "Please take another image"); return; }
        // From Android 7, a file: URI handed to the camera app raises FileUriExposedException, so
        // a content URI from FileProvider is used instead. Its authority must match the provider
        // declared for this package.
        Uri outputFileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(this, "com.dalnerel.mob.app" + ".provider", imagePathFile) : Uri.fromFile(imagePathFile);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // The camera writes to the given output, so onActivityResult gets no image data back and
        // reads imageUri instead.
        startActivityForResult(intentCamera, 610);
    }
    public final void startCrop(final Uri sourceUri, final Uri destUri) {
        try {
            // The crop screen starts one second later, on the handler of the thread that called
            // startCrop, which is the main thread when called from onActivityResult. The 5:5
            // aspect ratio gives a square frame. uCrop returns with UCrop.REQUEST_CROP.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UCrop.Options options = new UCrop.Options();
                    options.setCircleDimmedLayer(true);
                    options.setCropFrameColor(ContextCompat.getColor(PuplicMsg.this, R.color.colorAccent));
                    UCrop.of(sourceUri, destUri).withAspectRatio(5, 5).withOptions(options).start(PuplicMsg.this);
                }
            }, 1000);
        } catch (Exception e) { e.printStackTrace(); }
    }
    /**  Open Gallery  **/
    public final void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 609);
    }

    public final void configureWindow(int arg) {

    }
    public final void loadSelectedImage(Uri resultUri) {
        try {
            // FileUtils turns the crop URI into a file path that BitmapFactory can decode. Any
            // exception during lookup or decoding shows a message and skips the upload.
            File imagePathFile = FileUtils.getFile(PuplicMsg.this, resultUri);
            Bitmap phtoSelected = BitmapFactory.decodeFile(imagePathFile.getPath());
            selectedImageView.setImageBitmap(phtoSelected);
            uploadBitmap(phtoSelected);
        }  catch (Exception e) {permissionHelper.showMessage(PuplicMsg.this, "Please select different profile picture.");}
    }
    /**
     * uploadImage only forwards to postUpload.
     */
    public void uploadImage() {
        postUpload();
    }
    public void postUpload(){
        try{
            AsyncHttpClient client = new AsyncHttpClient();
            // The loopj client runs the request off the UI thread and delivers its callbacks to
            // the main thread, where the handler was created, so they can touch views and show
            // toasts.
            client.post(uploadUrl, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // called when response HTTP status is "200 OK"
                    String result="";
                    try {
                        result = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) { e.printStackTrace(); finish(); return; }
                    // Successful HTTP response
                    String classResult="error";
                    // When the reply contains ERROR01, the code is the text between the last
                    // ERROR00 (skipping its 7 characters) and the first ERROR01, so
                    // "ERROR002ERROR01" gives "2". A reply without ERROR01 counts as code 3. Codes
                    // 1, 2 and 3 show their error toast and close the screen; any other code is
                    // taken as success.
                    classResult = result.contains("ERROR01") ? result.substring(result.lastIndexOf("ERROR00")+7,result.indexOf("ERROR01")) : "3";
                    if(classResult.equals("1")){Toast.makeText(getApplicationContext(), getString(R.string.errorup1), Toast.LENGTH_LONG).show();;finish();}
                    else if(classResult.equals("2")){Toast.makeText(getApplicationContext(), getString(R.string.errorup2), Toast.LENGTH_LONG).show();;finish();}
                    else if(classResult.equals("3")){Toast.makeText(getApplicationContext(), getString(R.string.errorup3), Toast.LENGTH_LONG).show();;finish();}
                    else {
                        String savedFile;
                        // The stored name lies between the last SFILE00 and the first SFILE01, so
                        // "ERROR000ERROR01SFILE00a.jpgSFILE01" gives code "0" and name "a.jpg".
                        // The name is written into the disabled text box and then read back from
                        // it for the command.
                        savedFile = result.substring(result.lastIndexOf("SFILE00")+ 7, result.indexOf("SFILE01"));
                        messageEdit.setText(savedFile);
                        Toast.makeText(getApplicationContext(), getString(R.string.errorup4), Toast.LENGTH_LONG).show();
                        if (URoom.imageSendMode.equals("Image")) {
                            String imgm = messageEdit.getText().toString();
                            // With an empty name nothing is sent, and the screen stays open.
                            if(imgm.equals("")) return;
                            // The photo command joins sender name, text colour, file name, icon,
                            // rank and VIP level with the separators fi(00)le to fi(06)le, then
                            // puts the room between Se(01)nD and Se(02)nD.
                            pendingMessage =  "**Pupmsg(Photo)**<Mv(@)Mv>Se(00)nDfi(00)le" +
                                    BroadcastService.userName + "fi(01)le" + BroadcastService.textColor + "fi(02)le" +
                                    imgm + "fi(03)le" + BroadcastService.userIcon + "fi(04)le" + BroadcastService.userRank +
                                    "fi(05)le" + BroadcastService.vipLevel + "fi(06)leSe(01)nD" + BroadcastService.roomName + "Se(02)nD";
                            PuplicMsg.this.sendMessage(pendingMessage);
                            finish();
                        }
                        if (URoom.imageSendMode.equals("ImagePrvate")) {
                            String imgm = messageEdit.getText().toString();
                            if(imgm.equals("")) return;
                            // Matches the public photo command, except that URoom.privateImageUser
                            // follows fi(06)le as the target.
                            pendingMessage =  "**Prvmsg(Photo)**<Mv(@)Mv>Se(00)nDfi(00)le" +
                                    BroadcastService.userName + "fi(01)le" + BroadcastService.textColor + "fi(02)le" +
                                    imgm + "fi(03)le" + BroadcastService.userIcon + "fi(04)le" + BroadcastService.userRank +
                                    "fi(05)le" + BroadcastService.vipLevel + "fi(06)le" + URoom.privateImageUser + "Se(01)nD" +
                                    BroadcastService.roomName + "Se(02)nD";
                            PuplicMsg.this.sendMessage(pendingMessage);
                            finish();
                        }
                    }
                }
                // Failures show a toast chosen by status: 404, 500, or a generic text for any
                // other code. Every failure then closes the screen.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // called when the request fails
                    if(statusCode == 404){ Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show(); }
                    // when Http response code is '500'
                    else if(statusCode == 500){ Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show(); }
                    // when Http response code other than 404, 500
                    else{
                        Toast.makeText(getApplicationContext(), "Error Occured n Most Common Error: n1. Device not" +
                                " connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : "+statusCode, Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
            });
        } catch (NullPointerException e) { }
    }
}
