/*
 * Runs the account screen of the app. One inflated layout holds the login, registration,
 * activation, password reset, second-factor code, control panel, settings, profile and password
 * panels, and every handler shows one of them by toggling visibility. onViewCreated finds the
 * views, copies each reference into static fields here and in UMain so that static helpers and
 * UMain's code reach the same widgets, and then wires every click handler. Account actions build
 * one text message: a command tag, then fields marked "*Sfile*0", "*Sfile*1" and so on. The
 * handlers strip newlines from it and pass it to UMain.connectToServer after a 100 ms delay.
 * Profile pictures pass through pickImage, onActivityResult, onImagePicked, uploadSelectedImage
 * and sendUploadRequest, and loginProvider decides which branch of onActivityResult handles a
 * returning activity.
 */
package app.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.ULoginActivity;
import com.dalnerel.mob.app.UMain;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.hbb20.CountryCodePicker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import com.squareup.picasso.Picasso;

import app.ui.ActionDialog;
import app.ui.ConfirmDialog;
import app.ui.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * State lives in static fields, so static methods and UMain always see the views of the most
 * recently created instance. Creating the view again replaces every reference, and nothing here
 * clears them when the view goes away.
 */
public class AccountFragment extends Fragment {

    /**
     * Created in onViewCreated and shown while a picture is decoded and uploaded. It is not
     * cancelable, so the user waits until an upload callback or a failed decode hides it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Empty until onViewCreated joins the app_URLS resource with a fixed script path. The join
     * adds no separator, so the resource value supplies any trailing slash. sendUploadRequest
     * posts to whatever is stored here.
     */
    public static String uploadUrl = "";
    /**
     * File-system path of the last picked picture, filled from getRealPathFromUri. onImagePicked
     * treats null or empty as no picture, and uploadSelectedImage decodes the file it names.
     */
    public static String imagePath = "";
    /**
     * Last path segment of imagePath. The upload itself names the file by the current time, so
     * this value is not sent.
     */
    public static String imageFileName = "";

    /**
     * View references are assigned in onViewCreated and are null before that. Static helpers such
     * as sendGoogleAccountCheck write into cpUsernameEdit and cpPasswordEdit, so they need the
     * view to exist first.
     */
    public static ImageView backButton, uploadButton, menuButton;
    public static ImageButton googleLoginButton, facebookLoginButton, savePasswordButton, backButton1, backButton2, saveProfileButton, homeButton, roomsButton, nameButton, rootButton;
    public static ImageView profileImageView;
    public static TextView registerLink1, registerLink2, registerLink3, loginLink1, loginLink2, loginLink3, loginLink4, activateLink1, activateLink2, loginButton, registerButton, activateButton, resetButton, verifyButton, resetPasswordLink, homeText, roomsText, nameText, rootText, nicknameText, accountIdText, accountBalanceText, accountPointsText, idText, usernameText, mobileText, emailText, registerDateText, loginDateText, loginIpText, errorText1, errorText2;
    public static Button fingerprintButton;
    /**
     * Chooses the onActivityResult branch. "Google" handles sign-in request 0, "Image" handles the
     * picker, and "Facebook" forwards to UMain.callbackManager. Each launcher sets the value
     * before it starts its activity, and the value stays until another launcher changes it.
     */
    public static String loginProvider = "Google";
    public static LinearLayout loginLayout, activeLayout, resetLayout, mobileLayout1, mobileLayout2, settingsLayout, profileLayout, panelLayout, passwordLayout, authLayout, homeLayout, roomsLayout, namesLayout, rootsLayout, blocksLayout, reportLayout;
    public static EditText cpUsernameEdit, cpPasswordEdit, authCodeEdit, fpStateEdit, oldPasswordEdit, newPasswordEdit, confirmPasswordEdit, signupMobileEdit, signupPasswordEdit, signupConfirmEdit, signupEmailEdit, signupPhoneEdit, activeEmailEdit, activeCodeEdit, resetEmailEdit, resetPhoneEdit, resetCodeEdit, profileMobileEdit1, profileMobileEdit2;
    /**
     * One parameter set shared by every upload. Each pass of uploadSelectedImage overwrites its
     * "filename" and "image" keys just before sendUploadRequest posts it.
     */
    public static RequestParams uploadParams = new RequestParams();
    /**
     * bitmap and imageBase64 are written on the background thread of uploadSelectedImage.
     * onPostExecute reads imageBase64 only after doInBackground has returned.
     */
    public static Bitmap bitmap;
    public static String imageBase64 = "";
    public static Switch hideOnlineSwitch;
    public static Spinner genderSpinner;
    public static CheckBox rememberCheckBox;
    public static CountryCodePicker signupCountryPicker, resetCountryPicker, profileCountryPicker, profileCountryPicker2;
    public static ScrollView registerScroll;
    public static ListView roomsList, namesList, rootsList, blocksList, reportList;

    /**
     * Request code for the image picker, passed to startActivityForResult in pickImage and checked
     * in onActivityResult. Google sign-in uses 0, so the two results differ by code as well as by
     * loginProvider.
     */
    public static int PICK_IMAGE = 1;

    /**
     * Runs once for each created view. It binds every widget, shares the references with UMain,
     * chooses the login panel or an account panel from BroadcastService.panelId, and attaches all
     * listeners. The order matters: the static references must be set before any listener or
     * static helper can use them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uploadUrl = getString(R.string.app_URLS) + "uploadsRoom/upAc.php";
        // A new dialog for each view, bound to the current activity, so the upload code always
        // shows the dialog of the live screen.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        profileImageView =  view.findViewById(R.id.romIcon);
        uploadButton =  view.findViewById(R.id.btnUpload);
        menuButton =  view.findViewById(R.id.BtnRep);

        signupCountryPicker = view.findViewById(R.id.rged4);
        resetCountryPicker = view.findViewById(R.id.reed4);
        // Both the registration picker and the reset picker start on the name code held in
        // UMain.countryCodeValue. The user may change them before sending, and the dialing code
        // they show is sent in front of the typed phone.
        signupCountryPicker.setCountryForNameCode(UMain.countryCodeValue);
        resetCountryPicker.setCountryForNameCode(UMain.countryCodeValue);

        registerLink1 = view.findViewById(R.id.regest1);  registerLink2 = view.findViewById(R.id.regestA);  registerLink3 = view.findViewById(R.id.regest3);
        loginLink1 = view.findViewById(R.id.BtnLogin1);  loginLink2 = view.findViewById(R.id.BtnLogin2);  loginLink3 = view.findViewById(R.id.BtnLogin3);  loginLink4 = view.findViewById(R.id.BtnLogin4);
        activateLink1 = view.findViewById(R.id.btnactive1);  activateLink2 = view.findViewById(R.id.btnactive2);
        resetPasswordLink = view.findViewById(R.id.restpass1);

        // The cp fields hold the current login name and password. Almost every server message
        // below repeats both as its first two fields, so they must stay filled while an account is
        // active.
        cpUsernameEdit = view.findViewById(R.id.loed1);
        cpPasswordEdit = view.findViewById(R.id.loed2);
        authCodeEdit = view.findViewById(R.id.edcode);
        fpStateEdit = view.findViewById(R.id.txFpState);
        oldPasswordEdit = view.findViewById(R.id.txpass_old);
        newPasswordEdit = view.findViewById(R.id.txpass_new);
        confirmPasswordEdit = view.findViewById(R.id.txpass_new1);

        signupMobileEdit = view.findViewById(R.id.rged1);
        signupPasswordEdit = view.findViewById(R.id.rged2);
        signupConfirmEdit = view.findViewById(R.id.rged3);
        signupEmailEdit = view.findViewById(R.id.rged5);
        signupPhoneEdit = view.findViewById(R.id.rged6);

        activeEmailEdit =  view.findViewById(R.id.aced1);
        activeCodeEdit = view.findViewById(R.id.aced2);
        resetEmailEdit = view.findViewById(R.id.reed1);
        resetPhoneEdit = view.findViewById(R.id.reed2);
        resetCodeEdit = view.findViewById(R.id.reed3);
        profileMobileEdit1 = view.findViewById(R.id.txUsername1);
        profileMobileEdit2 = view.findViewById(R.id.txUsername2);

        // fingerprintButton, savePasswordButton and saveProfileButton are the actions of the
        // settings, password and profile panels.
        fingerprintButton =  view.findViewById(R.id.BtnSet1);
        savePasswordButton =  view.findViewById(R.id.BtnSet2);
        saveProfileButton =  view.findViewById(R.id.BtnSet3);

        backButton1 =  view.findViewById(R.id.BtnBack1);
        backButton2 =  view.findViewById(R.id.BtnBack2);
        hideOnlineSwitch = view.findViewById(R.id.HideOnline);
        rememberCheckBox = view.findViewById(R.id.notF);

        // These layouts act as one set of mutually exclusive panels. Every navigation handler
        // below sets each of them explicitly, so adding a new panel means updating every handler.
        loginLayout = view.findViewById(R.id.LLlogin);
        activeLayout = view.findViewById(R.id.LLActive);
        resetLayout = view.findViewById(R.id.LLReset);
        panelLayout = view.findViewById(R.id.cpanel);
        authLayout = view.findViewById(R.id.LLAuth);
        settingsLayout = view.findViewById(R.id.LLSetting);
        profileLayout = view.findViewById(R.id.LLProfile);
        passwordLayout = view.findViewById(R.id.LLPassword);
        registerScroll = view.findViewById(R.id.ScRegister);
        mobileLayout1 = view.findViewById(R.id.LinerMob1);
        mobileLayout2 = view.findViewById(R.id.LinerMob2);
        genderSpinner = (Spinner) view.findViewById(R.id.sex);

        loginButton = view.findViewById(R.id.btnsend1);
        registerButton = view.findViewById(R.id.btnsend2);
        activateButton = view.findViewById(R.id.btnsend3);
        resetButton = view.findViewById(R.id.btnsend4);
        verifyButton = view.findViewById(R.id.btnsend5);

        backButton =  view.findViewById(R.id.BtnBack);

        homeButton =  view.findViewById(R.id.BtnHome);
        roomsButton =  view.findViewById(R.id.BtnRoom);
        nameButton =  view.findViewById(R.id.BtnName);
        rootButton =  view.findViewById(R.id.BtnRoot);
        homeText =  view.findViewById(R.id.TxtHome);
        roomsText =  view.findViewById(R.id.TxtRoom);
        nameText =  view.findViewById(R.id.TxtName);
        rootText =  view.findViewById(R.id.TxtRoot);
        nicknameText = view.findViewById(R.id.Ab_S1);
        accountIdText = view.findViewById(R.id.Ab_S2);
        accountBalanceText = view.findViewById(R.id.Ab_S3);
        accountPointsText = view.findViewById(R.id.Ab_S4);

        idText = view.findViewById(R.id.txId);
        usernameText = view.findViewById(R.id.txUsername);
        profileCountryPicker = view.findViewById(R.id.txContry);
        profileCountryPicker2 = view.findViewById(R.id.txContry1);
        mobileText = view.findViewById(R.id.txMobile);
        emailText = view.findViewById(R.id.txEmail);
        registerDateText = view.findViewById(R.id.txRegDate);
        loginDateText = view.findViewById(R.id.txLogDate);
        loginIpText = view.findViewById(R.id.txLogIp);
        errorText1 = view.findViewById(R.id.txEr1);
        errorText2 = view.findViewById(R.id.txEr2);

        // Sub-panels inside the control panel: home, rooms, names, roots, blocks and report. The
        // tab handlers show exactly one of them.
        homeLayout = view.findViewById(R.id.home);
        roomsLayout = view.findViewById(R.id.rooms);
        namesLayout = view.findViewById(R.id.names);
        rootsLayout = view.findViewById(R.id.roots);
        blocksLayout = view.findViewById(R.id.blocks);
        reportLayout = view.findViewById(R.id.ReportLL);
        roomsList = view.findViewById(R.id.lvrooms);
        namesList = view.findViewById(R.id.lvnames);
        rootsList = view.findViewById(R.id.lvroots);
        blocksList = view.findViewById(R.id.lvBlocks);
        reportList = view.findViewById(R.id.lvReport);

        googleLoginButton = view.findViewById(R.id.LoginGoogle);
        facebookLoginButton = view.findViewById(R.id.LoginFacebook);

        // UMain keeps its own static references to these views. Assigning them here lets UMain's
        // code show panels, fill lists and read fields on this fragment's layout. Some go under
        // other names: reportList becomes UMain.coinsListView, and accountBalanceText becomes
        // UMain.coinsText.
        UMain.loginLayout =loginLayout; UMain.activeLayout =activeLayout; UMain.resetLayout =resetLayout; UMain.panelLayout =panelLayout;
        UMain.profileLayout =profileLayout; UMain.passwordLayout =passwordLayout;
        UMain.homeLayout =homeLayout; UMain.roomsLayout =roomsLayout; UMain.namesLayout =namesLayout; UMain.rootsLayout =rootsLayout; UMain.blocksLayout =blocksLayout;
        UMain.reportLayout =reportLayout; UMain.authLayout =authLayout; UMain.settingsLayout =settingsLayout; UMain.registerScroll =registerScroll;
        UMain.roomsListView =roomsList; UMain.namesListView =namesList; UMain.rootsListView =rootsList; UMain.blocksListView=blocksList;
        UMain.coinsListView=reportList;
        UMain.usernameField =cpUsernameEdit; UMain.passwordField =cpPasswordEdit; UMain.authCodeField =authCodeEdit; UMain.fingerprintEdit =fpStateEdit;
        UMain.oldPasswordField =oldPasswordEdit; UMain.newPasswordField =newPasswordEdit;
        UMain.signupMobileField =signupMobileEdit; UMain.signupPasswordField =signupPasswordEdit; UMain.signupConfirmField =signupConfirmEdit;
        UMain.signupEmailField =signupEmailEdit;UMain.signupPhoneField =signupPhoneEdit;UMain.resetEmailField =resetEmailEdit;UMain.resetPhoneField =resetPhoneEdit;UMain.resetCodeField=resetCodeEdit;
        UMain.homeText =homeText; UMain.namesText =nameText; UMain.rootsText =rootText;
        UMain.nicknameText =nicknameText; UMain.accountIdText =accountIdText; UMain.coinsText=accountBalanceText; UMain.pointsText=accountPointsText;
        UMain.panelIdText =idText; UMain.usernameText =usernameText; UMain.mobileText =mobileText; UMain.emailText =emailText;
        UMain.registerDateText =registerDateText; UMain.loginDateText =loginDateText; UMain.loginIpText =loginIpText;
        UMain.profileCountryPicker =profileCountryPicker; UMain.profileCountryPicker2 =profileCountryPicker2;

        // Restores the login pair held in UMain, so a remembered or just-entered login survives
        // when the view is recreated.
        cpUsernameEdit.setText(UMain.cpUsername);
        cpPasswordEdit.setText(UMain.cpPassword);

        // Only the exact string "1" ticks the box. Any other value, including empty, leaves it
        // unticked.
        if(UMain.rememberLogin.equals("1")){
            rememberCheckBox.setChecked(true);
        }
        else { rememberCheckBox.setChecked(false); }

        // Default state before the account check: only the login panel is visible. The block below
        // replaces this when an account id is present.
        loginLayout.setVisibility(View.VISIBLE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE); authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
        profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);

        // عند وجود رقم هوية يكون الحساب مسجلا فتعرض بيانات الحساب
        if(!BroadcastService.panelId.equals("") && !BroadcastService.panelId.equals("0") && !BroadcastService.panelId.equals(null)) {
            // An empty gender marks an account with incomplete data. The profile panel then opens
            // directly, with both error texts visible, so the missing details get filled in. Any
            // other gender opens the control panel with the error texts hidden. Both branches
            // first fill the same account texts.
            if(UMain.accountGender.equals("")){
                idText.setText(BroadcastService.panelId); usernameText.setText(UMain.accountUsername);
                profileCountryPicker.setCountryForNameCode(UMain.accountCountry); profileCountryPicker2.setCountryForNameCode(UMain.accountCountry);
                mobileText.setText(UMain.accountMobile); emailText.setText(UMain.accountEmail); registerDateText.setText(UMain.registerDate); loginDateText.setText(UMain.lastLoginDate); loginIpText.setText(UMain.lastLoginIp);
                nicknameText.setText(UMain.accountNickname); accountIdText.setText(BroadcastService.panelId); accountBalanceText.setText(UMain.accountCoins); accountPointsText.setText(UMain.accountPoints);
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                panelLayout.setVisibility(View.GONE); authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.VISIBLE); passwordLayout.setVisibility(View.GONE);

                // The picture is loaded only for a non-empty address that is not the text "not",
                // which stands for no picture. Otherwise the image view keeps its layout default.
                if(!UMain.avatarUrl.equals("") && !UMain.avatarUrl.equals(null) && !UMain.avatarUrl.equals("not")) {Picasso.with(getContext()).load(UMain.avatarUrl).into(profileImageView);}

                // A stored number shorter than 9 characters is shown with a country picker for
                // re-entry (mobileLayout1). A longer one goes in the plain field (mobileLayout2).
                // For example, "5551234" (7 characters) picks the first layout, and a 12-digit
                // stored number picks the second. The profile save later reads whichever layout is
                // visible.
                if(UMain.accountMobile.length()<9){
                    mobileLayout1.setVisibility(View.VISIBLE); mobileLayout2.setVisibility(View.GONE);
                }
                else { mobileLayout1.setVisibility(View.GONE); mobileLayout2.setVisibility(View.VISIBLE); }

                // Gender codes map to spinner positions: "1" to 0 and "2" to 1, while "0" or empty
                // request position -1. Each value matches at most one of the three tests.
                if(UMain.accountGender.equals("0") || UMain.accountGender.equals("") || UMain.accountGender.equals(null) ){genderSpinner.setSelection(-1);} //جنس غير معرف
                if(UMain.accountGender.equals("1")){ genderSpinner.setSelection(0); } // ذكر
                if(UMain.accountGender.equals("2")){ genderSpinner.setSelection(1); } // أنثى
                // Both mobile fields get the stored number, so whichever layout is visible starts
                // filled.
                profileMobileEdit1.setText(UMain.accountMobile);
                profileMobileEdit2.setText(UMain.accountMobile);
                errorText1.setVisibility(View.VISIBLE);
                errorText2.setVisibility(View.VISIBLE);
            }
            else {
                idText.setText(BroadcastService.panelId); usernameText.setText(UMain.accountUsername);
                profileCountryPicker.setCountryForNameCode(UMain.accountCountry); profileCountryPicker2.setCountryForNameCode(UMain.accountCountry);
                mobileText.setText(UMain.accountMobile); emailText.setText(UMain.accountEmail); registerDateText.setText(UMain.registerDate); loginDateText.setText(UMain.lastLoginDate); loginIpText.setText(UMain.lastLoginIp);
                nicknameText.setText(UMain.accountNickname); accountIdText.setText(BroadcastService.panelId); accountBalanceText.setText(UMain.accountCoins); accountPointsText.setText(UMain.accountPoints);
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                panelLayout.setVisibility(View.VISIBLE); authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
                errorText1.setVisibility(View.GONE);
                errorText2.setVisibility(View.GONE);
            }
        }

        // المزامنة مع الحسابات المصرح لها
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build(); // gso: Configure Google Sign In
        // The client is stored in UMain, where launchSignInIntent reads it. Its options ask for
        // the e-mail address on top of the default sign-in data.
        UMain.googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        // Setting loginProvider to "Google" each time the view is created means an earlier picture
        // pick no longer routes results to the image branch.
        loginProvider="Google";
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // signUpProvider is set before the intent starts, so the source of the account is
                // recorded. loginProvider makes onActivityResult take the Google branch for
                // request code 0.
                UMain.signUpProvider ="GOOGLE";
                loginProvider="Google";
                startGoogleSignIn(AccountFragment.this);
            }
        });
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UMain starts the Facebook login entirely; this fragment only passes the
                // activity.
                UMain.loginWithFacebook(getActivity());
            }
        });
        fingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action value "2" is stored in UMain before the hardware check, so UMain's
                // prompt callbacks can read which action started the prompt.
                UMain.fingerprintAction ="2";

                // بداية متابعة والتحقق من البيومتري
                UMain.biometricManager = BiometricManager.from(getActivity());
                // Only three results are handled. Missing hardware and no enrolled biometrics each
                // show a toast, and success starts UMain's prompt with its prepared prompt info.
                // Any other result leaves the click without effect.
                switch (UMain.biometricManager.canAuthenticate()) {
                    case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                        Toast.makeText(getActivity(), getString(R.string.cp00051), Toast.LENGTH_SHORT).show();
                        break;
                    case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                        Toast.makeText(getActivity(), getString(R.string.cp00052), Toast.LENGTH_SHORT).show();
                        break;
                    case BiometricManager.BIOMETRIC_SUCCESS:
                        UMain.biometricPrompt.authenticate(UMain.biometricPromptInfo);
                        break;
                }

            }
        });
        savePasswordButton.setOnClickListener(new View.OnClickListener() { // محاولة تغيير كلمة المرور
            @Override
            public void onClick(View view) {
                // The old password is compared with the login password field, not with a stored
                // value, so it must match what cpPasswordEdit holds at that moment. The checks
                // stop at the first failure: old password, matching new pair, then a length of at
                // least 6 (for example, "abc12" is rejected).
                if(!oldPasswordEdit.getText().toString().equals(cpPasswordEdit.getText().toString())){
                    showMessageDialog("NULL", getString(R.string.cp00056) );
                }
                else {
                    if(!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())){
                        showMessageDialog("NULL", getString(R.string.cp00055));
                    }
                    else {
                        if(newPasswordEdit.getText().length() < 6){
                            showMessageDialog("NULL", getString(R.string.cp00054));
                        }
                        else {
                            // The change is sent 100 ms later on the main thread, and the fields
                            // are read when the task runs.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            // Fields: 0 login name, 1 current password, 2 panel
                                            // id, 3 clientTag, 4 loginHash, 5 new password.
                                            // cpPasswordEdit still holds the old password after
                                            // the message is sent.
                                            String strUpdate = "*SetNewPassword*<Mv(@)Mv>*Sfile*0" + cpUsernameEdit.getText() + "*Sfile*1" + cpPasswordEdit.getText() + "*Sfile*2" +
                                                    BroadcastService.panelId + "*Sfile*3" + UMain.clientTag + "*Sfile*4" + UMain.loginHash + "*Sfile*5" + newPasswordEdit.getText() + "*Sfile*6";
                                            // Every newline is removed from the whole message,
                                            // including any typed into a field, so the text handed
                                            // to connectToServer contains none.
                                            strUpdate = strUpdate.replaceAll("\\n", "");
                                            UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                                        }
                                    }, 100);
                        }
                    }
                }
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // imagePicking is raised before the picker starts and lowered in onImagePicked.
                // loginProvider "Image" routes the picker result to the image branch of
                // onActivityResult.
                UMain.imagePicking =true;
                loginProvider = "Image"; pickImage();

            }
        });
        saveProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form is read inside the delayed task, 100 ms after the click, so the values
                // sent are those present when the task runs. The loading dialog is also shown from
                // there.
                new android.os.Handler().postDelayed(new Runnable() { public void run() {

                    LoadingDialog.setMessage(getString(R.string.cp00048));
                    UMain.loadingDialog.show();

                    // تحديد الجنس
                    String gendered = genderSpinner.getSelectedItem().toString();
                    // A ticked switch sends "1" and an unticked one sends "0".
                    String hideOnlineS = "";
                    if(hideOnlineSwitch.isChecked()){ hideOnlineS="1"; }
                    else { hideOnlineS="0"; }

                    // Gender is decided by the spinner's display text in either of two languages.
                    // Any other selection is sent as "2".
                    String gender = "2"; // أنثى
                    if(gendered.equals("ذكر") || gendered.equals("Male")) {
                        gender="1";
                    } // ذكر

                    // رقم الجوال مع رمز البلد أو كما كتب
                    String mobileNumber = mobileLayout1.getVisibility()==View.VISIBLE ? profileCountryPicker.getSelectedCountryCode() + profileMobileEdit1.getText().toString() : profileMobileEdit2.getText().toString();

                    // إرسال بيانات الحساب إلى السيرفر
                    String strUpdate = "*Change(Info)*<Mv(@)Mv>*Sfile*0"+cpUsernameEdit.getText()+"*Sfile*1"+cpPasswordEdit.getText()+"*Sfile*2"+
                            BroadcastService.panelId+"*Sfile*3"+UMain.clientTag+"*Sfile*4"+UMain.loginHash+"*Sfile*5"+usernameText.getText()+"*Sfile*6"+profileCountryPicker.getSelectedCountryNameCode()+
                            "*Sfile*7"+mobileNumber+"*Sfile*8"+UMain.uploadedAvatarUrl+"*Sfile*9"+gender+"*Sfile*A"+hideOnlineS+"*Sfile*B";
                    // Field 5 is usernameText, 6 the profile picker's name code, 7 the mobile
                    // number, 8 UMain.uploadedAvatarUrl, 9 gender and A the hide-online flag. When
                    // mobileLayout1 is visible, the number is the picker's dialing code followed
                    // by the typed digits: "20" and "1001234567" give "201001234567". Otherwise
                    // the second field is sent as typed.
                    strUpdate = strUpdate.replaceAll("\\n", "");
                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);

                }}, 100);
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home tab needs no server data, so it only switches the sub-panel. The other
                // tabs below also send a request.
                homeLayout.setVisibility(View.VISIBLE); roomsLayout.setVisibility(View.GONE); namesLayout.setVisibility(View.GONE); rootsLayout.setVisibility(View.GONE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.GONE);

            }
        });
        homeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeLayout.setVisibility(View.VISIBLE); roomsLayout.setVisibility(View.GONE); namesLayout.setVisibility(View.GONE); rootsLayout.setVisibility(View.GONE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.GONE);
            }
        });
        roomsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rooms tab shows the loading dialog and its list panel at once, then sends
                // the request 100 ms later. Fields 0 to 3 are the login pair, panel id and
                // clientTag; fields 4 and 5 are empty.
                LoadingDialog.setMessage(getString(R.string.cp00057));
                UMain.loadingDialog.show();

                homeLayout.setVisibility(View.GONE); roomsLayout.setVisibility(View.VISIBLE); namesLayout.setVisibility(View.GONE); rootsLayout.setVisibility(View.GONE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.GONE);

                new android.os.Handler().postDelayed(new Runnable() { public void run() {
                    String strUpdate = "*GetRooms(1)*<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+ cpPasswordEdit.getText() +"*Sfile*2"+
                            BroadcastService.panelId +"*Sfile*3"+ UMain.clientTag +"*Sfile*4*Sfile*5";
                    strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                }}, 100);

            }
        });
        // Same behaviour as roomsButton, so the icon and its label act alike. A change to one must
        // be copied to the other.
        roomsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LoadingDialog.setMessage(getString(R.string.cp00057));
                UMain.loadingDialog.show();

                homeLayout.setVisibility(View.GONE); roomsLayout.setVisibility(View.VISIBLE); namesLayout.setVisibility(View.GONE); rootsLayout.setVisibility(View.GONE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.GONE);

                new android.os.Handler().postDelayed(new Runnable() { public void run() {
                    String strUpdate = "*GetRooms(1)*<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+ cpPasswordEdit.getText() +"*Sfile*2"+
                            BroadcastService.panelId +"*Sfile*3"+ UMain.clientTag +"*Sfile*4*Sfile*5";
                    strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                }}, 100);

            }
        });
        // The names tab follows the rooms pattern with its own loading text, panel and command
        // tag.
        nameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LoadingDialog.setMessage(getString(R.string.cp00058));
                UMain.loadingDialog.show();

                homeLayout.setVisibility(View.GONE); roomsLayout.setVisibility(View.GONE); namesLayout.setVisibility(View.VISIBLE); rootsLayout.setVisibility(View.GONE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.GONE);

                new android.os.Handler().postDelayed(new Runnable() { public void run() {
                    // إرسال للسيرفر وانتظار الرسالة الواردة من السيرفر
                    String strUpdate = "*GetNames(1)*<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+ cpPasswordEdit.getText() +"*Sfile*2"+
                            BroadcastService.panelId +"*Sfile*3"+ UMain.clientTag +"*Sfile*4*Sfile*5";
                    strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                }}, 100);

            }
        });
        // Mirrors nameButton for the label.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LoadingDialog.setMessage(getString(R.string.cp00058));
                UMain.loadingDialog.show();

                homeLayout.setVisibility(View.GONE); roomsLayout.setVisibility(View.GONE); namesLayout.setVisibility(View.VISIBLE); rootsLayout.setVisibility(View.GONE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.GONE);

                new android.os.Handler().postDelayed(new Runnable() { public void run() {
                    // إرسال للسيرفر وانتظار الرسالة الواردة من السيرفر
                    String strUpdate = "*GetNames(1)*<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+ cpPasswordEdit.getText() +"*Sfile*2"+
                            BroadcastService.panelId +"*Sfile*3"+ UMain.clientTag +"*Sfile*4*Sfile*5";
                    strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                }}, 100);

            }
        });
        // The roots tab follows the rooms pattern with its own loading text, panel and command
        // tag.
        rootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LoadingDialog.setMessage(getString(R.string.cp00059));
                UMain.loadingDialog.show();

                homeLayout.setVisibility(View.GONE); roomsLayout.setVisibility(View.GONE); namesLayout.setVisibility(View.GONE); rootsLayout.setVisibility(View.VISIBLE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.GONE);

                new android.os.Handler().postDelayed(new Runnable() { public void run() {
                    // إرسال للسيرفر وانتظار الرسالة الواردة من السيرفر
                    String strUpdate = "*GetRoots(1)*<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+ cpPasswordEdit.getText() +"*Sfile*2"+
                            BroadcastService.panelId +"*Sfile*3"+ UMain.clientTag +"*Sfile*4*Sfile*5";
                    strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                }}, 100);

            }
        });
        // Mirrors rootButton for the label.
        rootText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LoadingDialog.setMessage(getString(R.string.cp00059));
                UMain.loadingDialog.show();

                homeLayout.setVisibility(View.GONE); roomsLayout.setVisibility(View.GONE); namesLayout.setVisibility(View.GONE); rootsLayout.setVisibility(View.VISIBLE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.GONE);

                new android.os.Handler().postDelayed(new Runnable() { public void run() {
                    // إرسال للسيرفر وانتظار الرسالة الواردة من السيرفر
                    String strUpdate = "*GetRoots(1)*<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+ cpPasswordEdit.getText() +"*Sfile*2"+
                            BroadcastService.panelId +"*Sfile*3"+ UMain.clientTag +"*Sfile*4*Sfile*5";
                    strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                }}, 100);

            }
        });
        // The three register links show the registration scroll and hide the entry panels.
        // panelLayout is left as it is.
        registerLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.VISIBLE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        registerLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.VISIBLE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        registerLink3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.VISIBLE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        // The four login links return to the login panel from registration, activation or reset,
        // and also leave panelLayout untouched.
        loginLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.VISIBLE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        loginLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.VISIBLE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        loginLink3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.VISIBLE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        loginLink4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.VISIBLE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        // The two activation links open the activation panel the same way.
        activateLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.VISIBLE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        activateLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.VISIBLE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        resetPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the code field puts the reset flow back at step one each time the screen
                // opens, because resetButton decides its step from that field's visibility.
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetCodeEdit.setVisibility(View.GONE); resetLayout.setVisibility(View.VISIBLE);
                authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        // The three back buttons return from the profile, settings or password panels to the
        // control panel.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); panelLayout.setVisibility(View.VISIBLE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        backButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); panelLayout.setVisibility(View.VISIBLE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE); panelLayout.setVisibility(View.VISIBLE); settingsLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog appears at once, and the message is built 100 ms later from the field
                // values at that moment.
                LoadingDialog.setMessage(getString(R.string.cp00061));
                UMain.loadingDialog.show();

                new android.os.Handler().postDelayed(new Runnable() { public void run() {

                    // loginHash is md5Hex applied twice to the device id followed by the typed
                    // password. It is kept in UMain and repeated in later account messages, such
                    // as the password and profile changes.
                    UMain.loginHash =ULoginActivity.md5Hex(ULoginActivity.md5Hex(buildDeviceId() +cpPasswordEdit.getText().toString()));

                    // Fields: 0 login name, 1 password, 2 loginHash.
                    String strUpdate = "-Login(CP)-<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+ cpPasswordEdit.getText() + "*Sfile*2" + UMain.loginHash +"*Sfile*3";
                    strUpdate = strUpdate.replaceAll("\\n", ""); // Important

                    // The typed pair is copied into UMain before the send, so UMain keeps it
                    // whatever the reply is.
                    UMain.cpUsername =cpUsernameEdit.getText().toString();
                    UMain.cpPassword =cpPasswordEdit.getText().toString();

                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);

                }}, 100);
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ---------------- التحقق من الحقول واحدا تلو الاخر
                signupMobileEdit.setText(signupMobileEdit.getText().toString().trim());
                // Mobile and e-mail are trimmed in place, so surrounding spaces leave both the
                // visible fields and the message.
                signupEmailEdit.setText(signupEmailEdit.getText().toString().trim());

                // The checks run in order, and the first failure shows its message: mobile at
                // least 6 characters, password at least 6, e-mail pattern, phone at least 8, then
                // matching passwords.
                if(signupMobileEdit.getText().length()<6){ showMessageDialog("NULL", getString(R.string.cp00062)); }
                else {
                    if(signupPasswordEdit.getText().length()<6){ showMessageDialog("NULL", getString(R.string.cp00063)); }
                    else {
                        if(!signupEmailEdit.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")){
                            showMessageDialog("NULL", getString(R.string.cp00065)); }
                        else {
                            if(signupPhoneEdit.getText().length()<8){
                                showMessageDialog("NULL", getString(R.string.cp00066)); }
                            else {
                                // أخد حذر في حال كان الرقم للتسجيل يبدء بصفر
                                if (String.valueOf(signupPhoneEdit.getText().charAt(0)).equals("0")) {
                                    // Only one leading zero is removed: "0501234567" becomes
                                    // "501234567", and "00123" becomes "0123". The result is
                                    // written back into the field before the password check, so it
                                    // stays even if that check fails.
                                    String parts=signupPhoneEdit.getText().toString();
                                    signupPhoneEdit.setText(parts.substring(1,parts.length()));
                                }
                                // تحقق بأن كلمة السر متطابقة
                                if(!signupPasswordEdit.getText().toString().equals(signupConfirmEdit.getText().toString())){
                                    // On a mismatch both password fields are cleared so the pair
                                    // is typed again. The other fields keep their values.
                                    signupPasswordEdit.setText("");
                                    signupConfirmEdit.setText("");
                                    showMessageDialog("NULL", getString(R.string.cp00068));
                                }
                                else {
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {

                                                    // The loading dialog is shown inside the delayed
                                                    // task here, unlike activation and reset, which show
                                                    // it before the delay.
                                                    LoadingDialog.setMessage(getString(R.string.cp00067));
                                                    UMain.loadingDialog.show();

                                                    // Fields: 0 mobile, 1 password, 2 country name code,
                                                    // 3 e-mail, 4 dialing code followed by the phone
                                                    // (for example "20" + "501234567").
                                                    String strUpdate = "*RegistedNew*<Mv(@)Mv>*Sfile*0" + signupMobileEdit.getText() + "*Sfile*1" + signupPasswordEdit.getText() + "*Sfile*2" +
                                                            signupCountryPicker.getSelectedCountryNameCode() + "*Sfile*3" + signupEmailEdit.getText() + "*Sfile*4" +
                                                            signupCountryPicker.getSelectedCountryCode() + signupPhoneEdit.getText() + "*Sfile*5";
                                                    strUpdate = strUpdate.replaceAll("\\n", "");
                                                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                                                }
                                            }, 100);
                                }
                            }
                        }
                    }
                }
            }
        });
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Activation checks the e-mail with the registration pattern, then needs a code of
                // at least 3 characters. Only after both pass is the dialog shown and the message
                // scheduled.
                if(!activeEmailEdit.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")){
                    showMessageDialog("NULL", getString(R.string.cp00069)); }
                else {
                    // ------- رمز التفعيل 3 أحرف أو أكثر
                    if(activeCodeEdit.getText().length() <3){
                        showMessageDialog("NULL", getString(R.string.cp00070)); }
                    else {
                        LoadingDialog.setMessage(getString(R.string.cp00067));
                        UMain.loadingDialog.show();

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        // Fields: 0 e-mail, 1 activation code.
                                        String strUpdate = "*ActiveCP*<Mv(@)Mv>*Sfile*0"+ activeEmailEdit.getText() +"*Sfile*1"+ activeCodeEdit.getText() +"*Sfile*2";
                                        strUpdate = strUpdate.replaceAll("\\n", "");
                                        UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                                    }
                                }, 100);
                    }
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ------- عند إخفاء حقل رمز الاستعادة يطلب إرسال الرمز أولا
                if(resetCodeEdit.getVisibility()==View.GONE) {
                    // Step one needs a valid e-mail and a phone of at least 8 characters. A
                    // leading zero is dropped, and the number is sent after the reset picker's
                    // dialing code.
                    if (!resetEmailEdit.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                        showMessageDialog("NULL", getString(R.string.cp00069));
                    } else {
                        if (resetPhoneEdit.getText().length() < 8) {
                            showMessageDialog("NULL", getString(R.string.cp00071));
                        } else {
                            // أخد حذر في حال كان الرقم يبدء بصفر
                            if (String.valueOf(resetPhoneEdit.getText().charAt(0)).equals("0")) {
                                String parts = resetPhoneEdit.getText().toString();
                                resetPhoneEdit.setText(parts.substring(1, parts.length()));
                            }
                            LoadingDialog.setMessage(getString(R.string.cp00067));
                            UMain.loadingDialog.show();

                            new android.os.Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Fields: 0 e-mail, 1 dialing code plus phone.
                                    String strUpdate = "*ResetPassword1*<Mv(@)Mv>*Sfile*0" + resetEmailEdit.getText() + "*Sfile*1" + resetCountryPicker.getSelectedCountryCode() + resetPhoneEdit.getText() + "*Sfile*2";
                                    strUpdate = strUpdate.replaceAll("\\n", "");
                                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                                }
                            }, 100);
                        }
                    }
                }
                else {
                    // --- عند ظهور حقل رمز الاستعادة يرسل الرمز مع البريد والرقم
                    if (!resetEmailEdit.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                        // Step two repeats the e-mail check and the phone handling, then adds the
                        // reset code.
                        showMessageDialog("NULL", getString(R.string.cp00069));
                    } else {
                        // step one has taken off a leading zero: the 8 digits it asked for may now be 7
                        if (resetPhoneEdit.getText().length() < 7) {
                            showMessageDialog("NULL", getString(R.string.cp00071));
                        } else {
                            // أخد حذر في حال كان الرقم يبدء بصفر
                            if (String.valueOf(resetPhoneEdit.getText().charAt(0)).equals("0")) {
                                String parts = resetPhoneEdit.getText().toString();
                                resetPhoneEdit.setText(parts.substring(1, parts.length()));
                            }
                            LoadingDialog.setMessage(getString(R.string.cp00067));
                            UMain.loadingDialog.show();

                            new android.os.Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Fields: 0 e-mail, 1 dialing code plus phone, 2 reset code.
                                    // The code itself is not length-checked before sending.
                                    String strUpdate = "*ResetPassword2*<Mv(@)Mv>*Sfile*0" + resetEmailEdit.getText() + "*Sfile*1" + resetCountryPicker.getSelectedCountryCode()
                                            + resetPhoneEdit.getText() + "*Sfile*2" + resetCodeEdit.getText() + "*Sfile*3";
                                    strUpdate = strUpdate.replaceAll("\\n", "");
                                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                                }
                            }, 100);
                        }
                    }
                }
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verify sends the second-factor code from authCodeEdit together with the login
                // pair. loginHash is recomputed exactly as in plain login.
                LoadingDialog.setMessage(getString(R.string.cp00047));
                UMain.loadingDialog.show();

                new android.os.Handler().postDelayed(new Runnable() { public void run() {
                    UMain.loginHash =ULoginActivity.md5Hex(ULoginActivity.md5Hex(buildDeviceId() +cpPasswordEdit.getText().toString()));

                    // Fields: 0 login name, 1 password, 2 panel id, 3 code, 4 empty, 5 loginHash.
                    String strUpdate = "-Login(Auth)-<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+ cpPasswordEdit.getText() +
                            "*Sfile*2" + BroadcastService.panelId + "*Sfile*3" + authCodeEdit.getText() + "*Sfile*4" + "*Sfile*5" + UMain.loginHash +"*Sfile*6";
                    strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                    UMain.cpUsername =cpUsernameEdit.getText().toString();
                    UMain.cpPassword =cpPasswordEdit.getText().toString();

                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                }}, 100);
            }
        });
        rememberCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preferences file name is the app_channel resource plus "_info", the same
                // file the logout handler clears. Ticking stores "1" and the current login pair;
                // unticking stores "0" and empty strings. commit writes synchronously before the
                // click returns.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                if(rememberCheckBox.isChecked()){
                    editor.putString("notF", "1");
                    editor.putString("usernameCP", cpUsernameEdit.getText().toString());
                    editor.putString("passwordCP", cpPasswordEdit.getText().toString()); }
                else {
                    editor.putString("notF", "0");
                    editor.putString("usernameCP", "");
                    editor.putString("passwordCP", ""); }
                editor.commit();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // القائمة تعرض فقط عند وجود حساب مسجل
                if(!BroadcastService.panelId.equals("") && !BroadcastService.panelId.equals(null) && !BroadcastService.panelId.equals("0")) {
                    // The menu is built fresh on every click, and only when an account id is
                    // present; without one the click does nothing.
                    final PopupWindow popup = new PopupWindow(getActivity());
                    View layout = getLayoutInflater().inflate(R.layout.menu_acc, null);
                    popup.setContentView(layout);
                    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.setOutsideTouchable(true);
                    popup.setFocusable(true);
                    Button coinsReportButton = (Button) layout.findViewById(R.id.pm_repP1);
                    Button servicesReportButton = (Button) layout.findViewById(R.id.pm_repP2);
                    Button convertPointsButton = (Button) layout.findViewById(R.id.pm_repP3);
                    Button settingsButton = (Button) layout.findViewById(R.id.pm_repP4);  // الإعدادات
                    Button infoButton = (Button) layout.findViewById(R.id.pm_repP5);  // المعلومات
                    Button logoutButton = (Button) layout.findViewById(R.id.pm_repP6);  // الخروج
                    Button passwordButton = (Button) layout.findViewById(R.id.pm_repP7);  // كلمة المرور
                    infoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Info opens the profile panel with the same filling steps as the
                            // startup path for incomplete accounts.
                            loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                            panelLayout.setVisibility(View.GONE); authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                            profileLayout.setVisibility(View.VISIBLE); passwordLayout.setVisibility(View.GONE);

                            if(!UMain.avatarUrl.equals("") && !UMain.avatarUrl.equals(null) && !UMain.avatarUrl.equals("not")) {Picasso.with(getContext()).load(UMain.avatarUrl).into(profileImageView);}

                            if(UMain.accountMobile.length()<9){
                                mobileLayout1.setVisibility(View.VISIBLE); mobileLayout2.setVisibility(View.GONE);
                            }
                            else { mobileLayout1.setVisibility(View.GONE); mobileLayout2.setVisibility(View.VISIBLE); }

                            if(UMain.accountGender.equals("0") || UMain.accountGender.equals("") || UMain.accountGender.equals(null) ){genderSpinner.setSelection(-1); } //جنس غير معرف
                            if(UMain.accountGender.equals("1")){ genderSpinner.setSelection(0); } // ذكر
                            if(UMain.accountGender.equals("2")){ genderSpinner.setSelection(1); } // أنثى
                            profileMobileEdit1.setText(UMain.accountMobile);
                            profileMobileEdit2.setText(UMain.accountMobile);
                            // Unlike at startup, the error texts here depend on both mobile and
                            // gender. They are hidden only when both are non-empty.
                            if(!UMain.accountMobile.equals("") && !UMain.accountGender.equals("")){
                                // تخفى رسائل الخطأ عند اكتمال البيانات
                                errorText1.setVisibility(View.GONE);
                                errorText2.setVisibility(View.GONE);
                            }
                            else {
                                errorText1.setVisibility(View.VISIBLE);
                                errorText2.setVisibility(View.VISIBLE);
                            }

                            popup.dismiss();
                        }
                    });
                    coinsReportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The coins report and the services report share the report list
                            // panel. Each sends its own command, with fields 4 and 5 empty, and
                            // closes the menu at once.
                            LoadingDialog.setMessage(getString(R.string.cp00169));
                            UMain.loadingDialog.show();

                            homeLayout.setVisibility(View.GONE); roomsLayout.setVisibility(View.GONE); namesLayout.setVisibility(View.GONE); rootsLayout.setVisibility(View.GONE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.VISIBLE);

                            new android.os.Handler().postDelayed(new Runnable() { public void run() {
                                String strUpdate = "*GetRportCoins*<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+
                                        cpPasswordEdit.getText() +"*Sfile*2"+ BroadcastService.panelId +"*Sfile*3"+ UMain.clientTag +"*Sfile*4*Sfile*5";
                                strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                                UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                            }}, 100);

                            popup.dismiss();
                        }
                    });
                    servicesReportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LoadingDialog.setMessage(getString(R.string.cp00170));
                            UMain.loadingDialog.show();

                            homeLayout.setVisibility(View.GONE); roomsLayout.setVisibility(View.GONE); namesLayout.setVisibility(View.GONE); rootsLayout.setVisibility(View.GONE); blocksLayout.setVisibility(View.GONE); reportLayout.setVisibility(View.VISIBLE);

                            new android.os.Handler().postDelayed(new Runnable() { public void run() {
                                String strUpdate = "*GetRportService*<Mv(@)Mv>*Sfile*0"+ cpUsernameEdit.getText() +"*Sfile*1"+
                                        cpPasswordEdit.getText() +"*Sfile*2"+ BroadcastService.panelId +"*Sfile*3"+ UMain.clientTag +"*Sfile*4*Sfile*5";
                                strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                                UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);
                            }}, 100);

                            popup.dismiss();
                        }
                    });
                    convertPointsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String info = getString(R.string.cp00171);
                            // The conversion confirmation receives the message, two button labels
                            // and the tag "ChangePoint". Back presses and outside taps cannot
                            // cancel it.
                            Dialog dialogs = new ConfirmDialog (getActivity(), info, getString(R.string.cp00150), getString(R.string.cp00151), "ChangePoint");
                            dialogs.setCancelable(false);
                            dialogs.show();
                            popup.dismiss();
                        }
                    });
                    settingsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // fingerprintSetFlag "0" or "1" chooses the state text. Any other
                            // value leaves the earlier text in place.
                            if(UMain.fingerprintSetFlag.equals("0")){fpStateEdit.setText( getString(R.string.cp00060) );}
                            if(UMain.fingerprintSetFlag.equals("1")){fpStateEdit.setText(getString(R.string.cp00042));}
                            loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                            authLayout.setVisibility(View.GONE); panelLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.VISIBLE);
                            profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
                            popup.dismiss();
                        }
                    });
                    logoutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Setting panelId to "0" makes every logged-in test in this fragment
                            // fail, so the menu stays closed until a new account id is set.
                            BroadcastService.panelId ="0";
                            loginLayout.setVisibility(View.VISIBLE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                            authLayout.setVisibility(View.GONE); panelLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                            profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
                            // The title and avatar shown by UMain go back to the app name and the
                            // default account icon.
                            UMain.nameText.setText(getString(R.string.app_name));
                            UMain.avatarImage.setImageResource(R.drawable.user_acc);
                            nicknameText.setText("");
                            // ------------------ تصفير بيانات الحساب الحالي
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The saved login pair and "IDPanel" are cleared, but "notF" keeps its
                            // value, so the remember box stays as it was.
                            editor.putString("usernameCP", "");
                            editor.putString("passwordCP", "");
                            editor.putString("IDPanel", "0");
                            editor.commit();

                            cpUsernameEdit.setText("");
                            cpPasswordEdit.setText("");
                            popup.dismiss();
                        }
                    });
                    passwordButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE);  activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
                            authLayout.setVisibility(View.GONE); panelLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
                            profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.VISIBLE);
                            popup.dismiss();
                        }
                    });
                    // أخر خطوة: عرض القائمة
                    if(BroadcastService.panelId.equals("0") || BroadcastService.panelId.equals("") || BroadcastService.panelId.equals(null)){ logoutButton.setVisibility(View.GONE); }
                    else{ logoutButton.setVisibility(View.VISIBLE); }

                    // A background drawable together with outside-touchable lets ACTION_OUTSIDE
                    // events reach the interceptor below. The interceptor dismisses the menu and
                    // consumes the event; every other event passes on.
                    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                popup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    // The menu is placed at the button's left edge, 20 px above its bottom edge. A
                    // button at x 40, y 100 that is 60 px tall puts the popup at (40, 140),
                    // overlapping the button's lower part.
                    Rect result = getViewScreenRect(view);

                    popup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, result.left, result.bottom-20);

                }
            }
        });

    }

    /**
     * Static entry point so an anonymous listener can start sign-in through a given fragment. The
     * result returns to that fragment's onActivityResult with request code 0.
     */
    public static void startGoogleSignIn(AccountFragment fragment) { fragment.launchSignInIntent(); } // التسجيل عن طريق جوجل

    /**
     * Reads ANDROID_ID through UMain.instance's content resolver, so UMain.instance must be set
     * before any device id is built.
     */
    public static String getAndroidId() { return Settings.Secure.getString(UMain.instance.getContentResolver(), Settings.Secure.ANDROID_ID); }

    /**
     * Tries four system property keys in turn, then Build.SERIAL, moving on only while the result
     * is empty. Build.UNKNOWN, or any exception from the reflective calls, gives null, which
     * buildDeviceId treats as no serial.
     */
    public static String readSerialNumber() {// قراءة الرقم التسلسلي للجهاز
        String serial = null;
        try {
            // SystemProperties.get is reached through reflection
            Class<?> classForName = Class.forName("android.os.SystemProperties");
            Method method = classForName.getMethod("get", String.class);
            // invoke gets the class object as its target; for a static method the target is
            // ignored.
            String result = (String) method.invoke(classForName, new Object[] { "gsm.sn1" });

            if (result.equals("")) { result = (String) method.invoke(classForName, new Object[] { "ril.serialnumber" }); }
            if (result.equals(""))  { result = (String) method.invoke(classForName, new Object[] { "ro.serialno" }); }
            if (result.equals("")) { result = (String) method.invoke(classForName, new Object[] { "sys.serialnumber" }); }
            if (result.equals("")) { result = Build.SERIAL; }
            if(!result.equals(Build.UNKNOWN)) { serial = result; }

        } catch (Exception e) { e.printStackTrace(); }
        return serial;
    }
    /**
     * Builds the device part of loginHash. From API 29 it is md5Hex applied twice to ANDROID_ID;
     * below that it is the serial from readSerialNumber. If that is null, empty, the text "null"
     * or the listed zero string, a hash of build properties is used instead. The result always
     * starts with "MOB-".
     */
    public static String buildDeviceId() { // معرف الجهاز
        String deviceId;
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            deviceId = ULoginActivity.md5Hex(ULoginActivity.md5Hex(getAndroidId()));
        } else {
            deviceId = readSerialNumber();
        }
        if ( deviceId == null || deviceId.equals("") || (deviceId.equals(null)) || (deviceId.equals("null")) || (deviceId.equals("000000000000000")) ) {
            // fallback: MD5 of a string built from the build properties
            String m_szDevIDShort = "35";
            // The fallback text is "35" plus one digit per build field: that field's length modulo
            // 10. A BRAND of length 7 adds "7", and a HOST of length 12 adds "2". Thirteen fields
            // make a 15-character string, so devices whose fields have equal lengths get equal
            // ids.
            m_szDevIDShort += Build.BOARD.length() % 10;
            m_szDevIDShort += Build.BRAND.length() % 10;
            m_szDevIDShort += Build.CPU_ABI.length() % 10;
            m_szDevIDShort += Build.DEVICE.length() % 10;
            m_szDevIDShort += Build.DISPLAY.length() % 10;
            m_szDevIDShort += Build.HOST.length() % 10;
            m_szDevIDShort += Build.ID.length() % 10;
            m_szDevIDShort += Build.MANUFACTURER.length() % 10;
            m_szDevIDShort += Build.MODEL.length() % 10;
            m_szDevIDShort += Build.PRODUCT.length() % 10;
            m_szDevIDShort += Build.TAGS.length() % 10;
            m_szDevIDShort += Build.TYPE.length() % 10;
            m_szDevIDShort += Build.USER.length() % 10;
            String m_szLongID = m_szDevIDShort;
            System.out.println("m_szLongID " + m_szLongID);
            MessageDigest m = null;
            try {
                m = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // MD5 over that string gives 16 bytes, which the loop turns into 32 hex characters.
            m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
            byte p_md5Data[] = m.digest();
            String m_szUniqueID = new String();
            for (int i = 0; i < p_md5Data.length; i++) {
                // Masking with 0xFF turns a negative byte into 0–255, so -1 becomes 255 and is
                // written "ff". Values up to 0xF get a leading "0" so each byte takes two
                // characters; 10 becomes "0a".
                int b = (0xFF & p_md5Data[i]);
                if (b <= 0xF) m_szUniqueID += "0";
                m_szUniqueID += Integer.toHexString(b);
            }
            // After upper-casing, the fallback id reads "MOB-" followed by 32 characters from 0–9
            // and A–F.
            m_szUniqueID = m_szUniqueID.toUpperCase();
            deviceId = m_szUniqueID;
        }
        return "MOB-" + deviceId;
    }

    /**
     * Must run after onViewCreated because it writes into the static login fields. The message
     * goes out 100 ms later, but the statements after the post run at once. UMain's login pair
     * becomes the social name and id, and UMain.accountLayout is hidden before the send.
     */
    public static void sendGoogleAccountCheck(Activity activity) {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        // إرسال بيانات حساب جوجل إلى السيرفر للتحقق منها
                        String strUpdate = "";
                        // Gender and phone come from UMain's own spinner, pickers and inputs, not
                        // from this fragment's profile form. The same two-language text test maps
                        // the selection to 1 or 2.
                        String gender = UMain.genderSpinner.getSelectedItem().toString();
                        int genderCode = 2; // أنثى
                        if(gender.equals("ذكر") || gender.equals("Male")) {
                            genderCode=1;
                        } // ذكر
                        // For social logins, loginHash uses the social account id where a password
                        // would go.
                        UMain.loginHash = ULoginActivity.md5Hex(ULoginActivity.md5Hex(buildDeviceId()+UMain.socialId));
                        // رمز البلد ثم رقم الجوال
                        String phoneID = UMain.countryPicker2.getSelectedCountryCode() + UMain.phoneInput.getText().toString();
                        // Fields: 0 e-mail from UMain.emailInput, 1 country name code, 2 social
                        // name, 3 social id, 4 photo address, 5 clientTag, 6 loginHash, 7 dialing
                        // code plus phone, 8 gender code.
                        strUpdate = "*CheckGoogleAccont*<Mv(@)Mv>*Sfile*0" + UMain.emailInput.getText().toString() + "*Sfile*1" + UMain.countryPicker.getSelectedCountryNameCode() + "*Sfile*2" +
                                UMain.socialName + "*Sfile*3" + UMain.socialId + "*Sfile*4" + UMain.socialPhotoUri + "*Sfile*5" + UMain.clientTag  + "*Sfile*6" + UMain.loginHash + "*Sfile*7" + phoneID + "*Sfile*8" + genderCode + "*Sfile*9";
                        strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                        UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);

                    }
                }, 100);
        // The social name and id now act as login name and password for every later account
        // message, because they are also written into the cp fields.
        UMain.cpUsername = UMain.socialName;
        UMain.cpPassword = UMain.socialId;
        UMain.accountLayout.setVisibility(View.GONE);
        cpUsernameEdit.setText(UMain.cpUsername);
        cpPasswordEdit.setText(UMain.cpPassword);
    }

    /**
     * Same flow and field layout as sendGoogleAccountCheck under its own command tag. It reads the
     * same UMain widgets and rebuilds loginHash from the social id the same way.
     */
    public static void sendFacebookAccountCheck(Activity activity) {
        new android.os.Handler().postDelayed(
            new Runnable() {
                public void run() {

                    // إرسال بيانات حساب فيس بوك إلى السيرفر للتحقق منها
                    String strUpdate = "";
                    String gender = UMain.genderSpinner.getSelectedItem().toString();

                    int genderCode = 2; // أنثى
                    if(gender.equals("ذكر") || gender.equals("Male")) { genderCode=1; } // ذكر
                    UMain.loginHash = ULoginActivity.md5Hex(ULoginActivity.md5Hex(buildDeviceId()+UMain.socialId));
                    // رمز البلد ثم رقم الجوال
                    String phoneID = UMain.countryPicker2.getSelectedCountryCode() + UMain.phoneInput.getText().toString();
                    strUpdate = "*CheckFacebookAccont*<Mv(@)Mv>*Sfile*0" + UMain.emailInput.getText().toString() + "*Sfile*1" + UMain.countryPicker.getSelectedCountryNameCode() + "*Sfile*2" +
                            UMain.socialName + "*Sfile*3" + UMain.socialId + "*Sfile*4" + UMain.socialPhotoUri + "*Sfile*5" + UMain.clientTag  + "*Sfile*6" + UMain.loginHash + "*Sfile*7" + phoneID + "*Sfile*8" + genderCode + "*Sfile*9";
                    strUpdate = strUpdate.replaceAll("\\n", ""); // Important
                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, strUpdate);

                }
            }, 100);
        // As in the Google path, the social name and id replace the login pair and the account box
        // closes before the delayed send runs.
        UMain.cpUsername = UMain.socialName;
        UMain.cpPassword = UMain.socialId;
        UMain.accountLayout.setVisibility(View.GONE);
        cpUsernameEdit.setText(UMain.cpUsername);
        cpPasswordEdit.setText(UMain.cpPassword);
    }

    // مستطيل الكائن على الشاشة
    public static Rect getViewScreenRect(View v) {
        // Returns null for a null view, or when the location lookup throws a NullPointerException.
        // Otherwise it returns the view's current bounds in screen coordinates.
        Rect r = null;
        int[] position = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(position);
        }
        catch (NullPointerException e) {
            return null;
        }
        r = new Rect();
        r.left = position[0];
        r.top = position[1];
        // right and bottom add width and height to the on-screen origin, so a view at (40, 100)
        // sized 200 × 60 gives (40, 100, 240, 160).
        r.right = r.left + v.getWidth();
        r.bottom = r.top + v.getHeight();
        return r;
    }

    /**
     * Upper-case hex digits indexed by nibble value, 0 to 15.
     */
    public final static char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Called when the sign-in activity returns. It reads the last signed-in account rather than
     * the result intent, and if there is none nothing changes. Otherwise it copies the account's
     * e-mail, name, id and photo address into UMain, prefills the e-mail, resets both pickers, and
     * opens UMain's account box with the Google wording, ready for sendGoogleAccountCheck.
     */
    public final void loadGoogleAccount() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build(); // gso: Configure Google Sign In
        // The client is rebuilt with the same options, so UMain.googleSignInClient is set even on
        // an instance that did not create it.
        UMain.googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        // Check for existing Google Sign In account, if the user is already signed in the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());
        if(account != null){

            UMain.socialEmail = account.getEmail();
            UMain.socialName = account.getDisplayName();
            UMain.socialId = account.getId();
            UMain.socialPhotoUri = account.getPhotoUrl();
            UMain.emailInput.setText(UMain.socialEmail);

            UMain.countryPicker.setCountryForNameCode(UMain.countryCodeValue);
            UMain.countryPicker2.setCountryForNameCode(UMain.countryCodeValue);

            // احفظ مزود الخدمة
            UMain.signUpProvider = "GOOGLE";

            // عرض الصندوق المصغر
            UMain.googleContinueText.setVisibility(View.VISIBLE);
            UMain.facebookContinueText.setVisibility(View.GONE);
            UMain.accountLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * True only when ACCESS_MEDIA_LOCATION is granted. pickImage uses this as its gate from API
     * 31.
     */
    public final boolean hasMediaLocationPermission() { return androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_MEDIA_LOCATION) == PackageManager.PERMISSION_GRANTED; }

    /**
     * Decoding and encoding run on a background thread. onPostExecute, back on the main thread,
     * fills the request parameters and starts the upload. The dialog opened by onImagePicked stays
     * up until an upload callback or the failed-decode branch hides it.
     */
    public void uploadSelectedImage() {

        new android.os.AsyncTask<Void, Void, String>() {

            @SuppressLint("StaticFieldLeak")
            @Override
            protected void onPreExecute() {}

            @Override
            protected String doInBackground(Void... params) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size 3 decodes a reduced image, so large photos use less memory and make
                // smaller uploads.
                options.inSampleSize = 3;
                bitmap = BitmapFactory.decodeFile(imagePath, options);
                if (bitmap == null) return null; // not a picture, or not readable
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 keeps JPEG loss low. Afterwards the bytes are kept only as the
                // Base64 text in imageBase64.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] imageBytes = stream.toByteArray();
                // the JPEG bytes are sent as Base64 text
                imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                return "";
            }

            @Override
            protected void onPostExecute(String msg) {
                // null from the background step means decoding failed, so the dialog is hidden and
                // no request is sent.
                if (msg == null) { progressDialog.hide(); Toast.makeText(getContext().getApplicationContext(), getString(R.string.errorup1), Toast.LENGTH_LONG).show(); return; }

                // The file name is the current time in 12-hour form, so 3:07:09 PM gives
                // "03_07_09.jpg"; the picked file's own name is not used.
                SimpleDateFormat sdf = new SimpleDateFormat("hh_mm_ss");
                String currentTimeStamp = sdf.format(new Date());
                String fileName = currentTimeStamp + ".jpg";

                uploadParams.put("filename", fileName);
                uploadParams.put("image", imageBase64);
                startUpload();
            }

        }.execute();

    }

    public void sendUploadRequest() {

        try {

            // A new client is made for each upload, and it posts uploadParams as form data to
            // uploadUrl. The callbacks below update views and show toasts through getContext.
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(uploadUrl, uploadParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    // Every success path hides the dialog first, then branches on the code between
                    // the "ERROR00" and "ERROR01" markers.
                    progressDialog.hide();
                    String response = null;
                    try {
                        response = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        response = "";
                    }

                    // ======= هنا معالجة الرسالة الواردة من السيرفر
                    int startError = response.lastIndexOf("ERROR00");
                    // For the reply "xxERROR002ERROR01", start is 2, end is 10 and the code is
                    // "2". Codes "1", "2" and "3" each show their own message, and any other code,
                    // such as "0", counts as success.
                    int endError = response.indexOf("ERROR01");
                    // a reply without the markers (an error page) is a failed upload
                    String handleError = startError < 0 || endError < startError + 7 ? "3" : response.substring(startError+7,endError);
                    if (handleError.equals("1")) {
                        Toast.makeText(getContext().getApplicationContext(), getString(R.string.errorup1), Toast.LENGTH_LONG).show();
                    }
                    else {
                        if (handleError.equals("2")) {
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.errorup2), Toast.LENGTH_LONG).show();
                        }
                        else {
                            if (handleError.equals("3")) {
                                Toast.makeText(getContext().getApplicationContext(), getString(R.string.errorup3), Toast.LENGTH_LONG).show();
                            }
                            else {
                                // عنوان الصورة المرفوعة
                                int startSFile = response.lastIndexOf("SFILE00");
                                // On success the picture address lies between "SFILE00" and
                                // "SFILE01". It goes into UMain.uploadedAvatarUrl, so it reaches
                                // the account message only when the profile is saved.
                                int endSFile = response.indexOf("SFILE01");
                                UMain.uploadedAvatarUrl= response.substring(startSFile+7,endSFile);

                                // عند نجاح رفع الصورة
                                if (!UMain.uploadedAvatarUrl.equals("") && !UMain.uploadedAvatarUrl.equals(null) && !UMain.uploadedAvatarUrl.equals("not")) {Picasso.with(getContext()).load(UMain.uploadedAvatarUrl).into(profileImageView);}
                                Toast.makeText(getContext().getApplicationContext(), getString(R.string.errorup4), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failures hide the dialog and choose a message by HTTP status: 404, 500, or a
                    // general text with the status code appended.
                    progressDialog.hide();

                    if (statusCode == 404) {
                        Toast.makeText(getContext().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(getContext().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext().getApplicationContext(), "Error Occured n Most Common Error: n1. Device not connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : " + statusCode, Toast.LENGTH_LONG).show();
                    }
                }

            });

        } catch (NullPointerException e) {}

    }

    /**
     * Request code 8 identifies this request in the activity's permission result callback. The
     * call returns before the user answers.
     */
    public final void requestMediaPermissions() {

        androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                new String[] {
                        android.Manifest.permission.ACCESS_MEDIA_LOCATION,
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_VIDEO,

                },
                8);

    }

    /**
     * Turns a content address into a file path by querying its DATA column and reading the first
     * row. The finally block closes the cursor on every path. An exception raised here reaches the
     * catch in onActivityResult, which shows its text.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {

        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {cursor.close();}
        }

    }

    /**
     * Shows the message in an ActionDialog that back presses and outside taps cannot dismiss.
     * Every validation failure in this fragment is reported through here.
     */
    public void showMessageDialog(String title, String message) {

        Dialog dialog;
        dialog = new ActionDialog(getActivity(),message, "NULL");
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Request code 0 is the value that the Google branch of onActivityResult checks.
     */
    public final void launchSignInIntent() { // Launch the Google Sign In activity to start the sign-in process.
        startActivityForResult(UMain.googleSignInClient.getSignInIntent(), 0);
    }

    public void startUpload() { sendUploadRequest(); }

    /**
     * A null or empty path ends the pick with an error toast. Otherwise the progress dialog is
     * shown before the background decode starts. imagePicking is lowered in both cases; in the
     * second, right after the task starts and before the upload finishes.
     */
    public void onImagePicked() {

        if (imagePath == null || imagePath.isEmpty()) {
            UMain.imagePicking = false;
            Toast.makeText(getContext().getApplicationContext(), getString(R.string.err_95), Toast.LENGTH_LONG).show();
        }
        else {

            progressDialog.setMessage(getString(R.string.err_94));
            progressDialog.show();
            uploadSelectedImage();
            UMain.imagePicking = false;

        }

    }

    /**
     * From API 31 the picker starts only if ACCESS_MEDIA_LOCATION is already held. Otherwise
     * permissions are requested and checked again at once; if still not granted, the method
     * returns, and a later tap repeats the check. Earlier versions start the picker directly.
     */
    public void pickImage() {

        Intent intent;
        if(Build.VERSION.SDK_INT >= 31) {

            if (hasMediaLocationPermission()) {
                intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            else {
                requestMediaPermissions();
                if (hasMediaLocationPermission()) {
                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                else {
                    return;
                }
            }

        }
        else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, PICK_IMAGE);

    }
    /**
     * Dispatches on loginProvider as well as requestCode, so the value set before a launch decides
     * the branch. The three tests are separate ifs, and at most one of them can match a given
     * value.
     */
    @Override

    public void onActivityResult(int requestCode,int resultCode,Intent data){super.onActivityResult(requestCode,resultCode,data);

        if(loginProvider.equals("Facebook")){
            Toast.makeText(getContext(), "FB", Toast.LENGTH_LONG).show();

            // Facebook results go, with their codes, unchanged to UMain.callbackManager after the
            // toast.
            UMain.callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if(loginProvider.equals("Google")){
            if (requestCode == 0) {
                // The account task from the intent is not read; loadGoogleAccount fetches the last
                // signed-in account instead.
                GoogleSignIn.getSignedInAccountFromIntent(data); loadGoogleAccount();
            }
        }


        if(loginProvider.equals("Image")){
            try {
                // Any other request code, a cancelled pick or missing data shows the "not picked"
                // toast. Exceptions from the path lookup or split are shown as their text.
                if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
                    // Get the path of the image from data
                    imagePath = getRealPathFromUri(getContext(), data.getData());
                    // The last segment after "/" becomes imageFileName, so
                    // "/storage/x/DCIM/pic.jpg" gives "pic.jpg".
                    String[] filename = imagePath.split("/");
                    imageFileName = filename[filename.length - 1];
                    // Validate data
                    onImagePicked();
                }
                else {
                    Toast.makeText(getContext(), "You haven't picked Image",Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e) {
                Toast.makeText(getContext(), e.toString(),Toast.LENGTH_LONG).show();
            }

        }

    }
    /**
     * Inflates frag_acco without attaching it to the container. The fragment manager adds the
     * returned view, and onViewCreated then binds its widgets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return inflater.inflate(R.layout.frag_acco, container, false); }
}
