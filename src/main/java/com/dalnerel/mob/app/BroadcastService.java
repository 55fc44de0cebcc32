/*
 * Everything is static except the Service shell, and onCreate only registers the instance.
 * startLogin increments a session counter and starts runSession on a new thread. runSession
 * repeats readConnection, which connects, sends loginLine, starts a writer thread that drains the
 * outbox, and posts each received line to the main thread. There, handle dispatches the line by
 * its head to a handler that updates the parallel lists and calls the room screen. Every thread
 * and posted task keeps the session number it started with and stops acting once session has moved
 * on, which is how disconnect and a new login retire old ones.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.text.Html;

import app.emoji.SmileyFragment;
import app.ui.ServiceStopDialog;
import app.ui.UserListAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * The room connection. Holds the whole session as static state (login form values, own identity,
 * room policy, users list, public and private messages, door log) that the screens read and
 * write directly, and runs one connection to the room server: a reader thread turning server lines
 * into state and UI calls on the main thread, and one queued writer for the commands.
 */
public class BroadcastService extends Service {

	// the service, the screens and the callback targets other files reach through it
	public static BroadcastService instance;
	/**
	 * roomScreen and currentRoom name the room activity; bindRoom copies currentRoom into
	 * roomScreen before every handled line.
	 */
	public static URoom roomScreen;
	public static URoom currentRoom;
	public static ULoginActivity loginActivity;
	public static UserProfile profileActivity;
	public static UpdateProfile updateProfile;
	public static URoomSetting roomSettingActivity;
	/**
	 * Must be set before a first login: loginAccepted, loginRefused and the connection-error task
	 * all dismiss it directly.
	 */
	public static Dialog progressDialog;
	public static UserListAdapter usersAdapter;
	public static PopupWindow camPopup;
	public static View camPopupView;

	// connection and session flags (the exit dialogs reset them)
	public static boolean running;
	/**
	 * runSession reconnects only while receiving, connected and loggedIn all hold after a
	 * connection ends.
	 */
	public static boolean connected;
	/**
	 * loginPending is true from the start of each connect until a login reply is read;
	 * readConnection tests it to tell whether the server ever answered.
	 */
	public static boolean loggedIn, loginPending;
	public static boolean loginOpened;
	public static boolean receiving, listening, polling, syncing, serviceActive;
	public static boolean keepServiceAlive;
	public static Boolean connectionLost = Boolean.FALSE;
	public static Boolean reconnecting = Boolean.FALSE;
	/**
	 * Starts null; runSession sets it TRUE after a connection that had been accepted is lost.
	 */
	public static Boolean reconnectPending;
	/**
	 * Tries since the last accepted login; reset by loginAccepted on a re-login and by runSession
	 * when a lost connection had been accepted.
	 */
	public static int reconnectCount;
	public static Boolean needRestart = Boolean.FALSE;
	public static Boolean restarted;
	public static Boolean inBackground;
	public static int backgroundTime;
	public static Boolean notificationShown;
	public static String loginMode = "";
	public static int roomState, roomIndex, selectedIndex;
	public static boolean roomActive;
	public static boolean roomJoined, roomReady, formActive;

	// login form values and device identity (written by ULoginActivity and RoomListAdapter)
	public static String username;
	public static String nickname, password, passName, roomNumber;
	public static int port;
	public static String roomId, roomPort;
	public static String mobileId, androidId, deviceModel;
	public static String encodedMobileId;
	public static String deviceSignature;
	public static String extraValueOne, extraValueTwo;
	/**
	 * Icon index as a string; sent as the login's 04 value and copied into userIcon when the login
	 * is accepted.
	 */
	public static String selectedIcon = "0";
	// the 54 user icons of the login picker; messages, toasts and cam requests carry the same index
	public static int[] iconResources = {
			R.drawable.icon00, R.drawable.icon01, R.drawable.icon02, R.drawable.icon03, R.drawable.icon04, R.drawable.icon05,
			R.drawable.icon06, R.drawable.icon07, R.drawable.icon08, R.drawable.icon09, R.drawable.icon10, R.drawable.icon11,
			R.drawable.icon12, R.drawable.icon13, R.drawable.icon14, R.drawable.icon15, R.drawable.icon16, R.drawable.icon17,
			R.drawable.icon18, R.drawable.icon19, R.drawable.icon20, R.drawable.icon21, R.drawable.icon22, R.drawable.icon23,
			R.drawable.icon24, R.drawable.icon25, R.drawable.icon26, R.drawable.icon27, R.drawable.icon28, R.drawable.icon29,
			R.drawable.icon30, R.drawable.icon31, R.drawable.icon32, R.drawable.icon33, R.drawable.icon34, R.drawable.icon35,
			R.drawable.icon36, R.drawable.icon37, R.drawable.icon38, R.drawable.icon39, R.drawable.icon40, R.drawable.icon41,
			R.drawable.icon42, R.drawable.icon43, R.drawable.icon44, R.drawable.icon45, R.drawable.icon46, R.drawable.icon47,
			R.drawable.icon48, R.drawable.icon49, R.drawable.icon50, R.drawable.icon51, R.drawable.icon52, R.drawable.icon53,
	};

	// own identity, account and permissions (filled from the login reply)
	public static String userName = "";
	public static String userPassword = "";
	public static String userId = "0";
	public static String userIcon;
	// the hand line's colour (as USetting sets textColor)
	public static String userGroup = "#000000";
	/**
	 * A digit string from the login reply; "0" makes memberId "0" in loginAccepted.
	 */
	public static String userRank = "0";
	public static String userLevel = "0";
	public static String vipLevel = "0";
	public static String accountId;
	public static String memberId = "0";
	public static String memberPassword = "", guestPassword = "";
	public static String guestId;
	public static String panelId = "0";
	public static String panelAccountId = "0";
	public static String myNickname = "";
	public static String myRank = "0", myRole = "0";
	public static String senderId, senderName, senderStyle, senderFont, senderColor;
	public static String photoInfo01, photoInfo03, photoInfo04, photoInfo05;
	public static String currentState, currentText, serviceState;
	public static String clearLogKey;
	public static String deviceId;
	public static String deviceIp, deviceHdd;
	public static String clientType;
	/**
	 * Character flags from field 25 of Room(Setting); fifteen zeros until those settings arrive.
	 */
	public static String permissions = "000000000000000";
	public static String userPermissions = "0";
	public static String roomFlags = "00000";
	public static String textColor = "#000000";
	public static String textBold = "0", textItalic = "0";
	public static String fontSize = "14";
	public static String themeColor = "";

	// room state and policy
	public static String roomName;
	public static String roomColor = "";
	public static String roomNotice;
	public static String welcomeText = "";
	public static String doorMode = "0";
	public static String micPermission = "0";
	public static String camPermission = "0";
	public static String privatePermission = "0";
	public static String micMode = "0";
	public static String privateBanned = "0", publicBanned = "0", micBanned = "0", camBanned = "0";
	public static String smilesDisabled = "0";
	public static String smilesGroup1 = "1", smilesGroup2 = "1", smilesGroup3 = "1", smilesGroup4 = "1",
			smilesGroup5 = "1";
	public static String giftsEnabled = "0", giftsAllowed = "0";
	public static String privateSound = "0", privateToast = "0";
	public static String restrictionFlag = "0", warningDisabled = "0";
	public static String photoSetting = "0";
	public static String roomRank = "0";
	public static String screenMode = "";
	public static List<String> allowedUsers = new ArrayList<String>();
	public static List<String> privateChatUsers = new ArrayList<String>();
	public static Boolean roomVisible = Boolean.FALSE;
	public static Boolean roomResumed = Boolean.FALSE;
	public static Boolean roomEntered = Boolean.FALSE, welcomeShown = Boolean.FALSE, screenshotSent = Boolean.FALSE;
	public static String settingsSource, dialogSource;

	// values of the room-settings screen
	public static String infoRoomName, infoRoomNumber, infoOwner, infoStartDate, infoCapacity, infoCategory, infoCountry, infoMembers,
			infoAdmins, infoSuperAdmins, infoMasters;
	public static String infoUsers;
	public static int infoUserCount;
	public static String roomEndDate = "";
	public static String styleText = "";
	public static String roomDescription;
	public static String roomImage = "";
	public static String styleColor = "";
	public static String audioMode = "0";
	public static String audioTime1, audioTime2, audioTime3, audioTime4, audioTime5;
	public static String cameraMode = "0";
	public static String smileEnabled1 = "0", smileEnabled2 = "0", smileEnabled3 = "0", smileEnabled4 = "0",
			smileEnabled5 = "0", allSmilesEnabled = "0";
	public static String privateMode = "0";
	public static String privateSwitch = "0";
	public static String settingsSwitch1 = "0", settingsSwitch2 = "0";
	public static String openRoomMode = "0";
	public static String openRoomText;

	// the users list: parallel lists, one index per user
	public static List<String> userNames = new ArrayList<String>();
	public static List<String> userIds = new ArrayList<String>(), userIps = new ArrayList<String>(),
			userDevices = new ArrayList<String>();
	public static List<String> userBadges = new ArrayList<String>(), userCountries = new ArrayList<String>(),
			userStates = new ArrayList<String>(), userPlatforms = new ArrayList<String>();
	public static List<String> userRoles = new ArrayList<String>();
	public static List<String> userAccounts = new ArrayList<String>(), userEmails = new ArrayList<String>(),
			profileIds = new ArrayList<String>();
	public static List<String> handStates = new ArrayList<String>();
	public static List<String> camStates = new ArrayList<String>(), ignoredStates = new ArrayList<String>(),
			userCameraFlags = new ArrayList<String>();
	public static List<String> micFlags = new ArrayList<String>(), micStates = new ArrayList<String>(),
			micBlocked1 = new ArrayList<String>(), micBlocked2 = new ArrayList<String>(), micBlocked3 = new ArrayList<String>(),
			micBlocked4 = new ArrayList<String>();
	public static List<String> userInfos = new ArrayList<String>(), userDetails = new ArrayList<String>();
	public static List<String> userRanks = new ArrayList<String>();
	public static List<String> userTypes = new ArrayList<String>(), userLevels = new ArrayList<String>();
	public static List<String> userBackgrounds = new ArrayList<String>();
	public static List<String> userSubtitles = new ArrayList<String>(), userAbouts = new ArrayList<String>();
	public static List<String> userIcons = new ArrayList<String>();
	public static List<String> userPhotos = new ArrayList<String>();
	public static List<String> userMicRequests = new ArrayList<String>(), userMicStates = new ArrayList<String>();
	public static List<String> userMuted = new ArrayList<String>(), userTextMuted = new ArrayList<String>(),
			userPrivateMuted = new ArrayList<String>(), userCameraMuted = new ArrayList<String>(),
			userCameras = new ArrayList<String>(), userBlocked = new ArrayList<String>();

	// public messages (parallel lists) and paused text
	public static List<String> roomMsgNames = new ArrayList<String>(), roomMsgColors = new ArrayList<String>(),
			roomMsgIcons = new ArrayList<String>(), roomMsgStyles = new ArrayList<String>(),
			roomMsgTexts = new ArrayList<String>(), roomMsgTypes = new ArrayList<String>(),
			roomMsgTimes = new ArrayList<String>(), roomMsgImages = new ArrayList<String>();
	// MessageAdapter's names for the public rows above (by the position MessageAdapter gives each list)
	public static List<String> shownNames = roomMsgNames, shownColors = roomMsgColors, shownMessages = roomMsgTexts,
			shownAvatars = roomMsgIcons, shownLevels = roomMsgStyles, shownTimes = roomMsgTimes, shownIcons = roomMsgImages,
			shownTypes = roomMsgTypes;
	/**
	 * Rows held while text is paused; pendingIds holds pausedCount as a string, so held rows are
	 * numbered "1", "2", "3" and so on.
	 */
	public static List<String> pendingNames = new ArrayList<String>(), pendingColors = new ArrayList<String>(),
			pendingMessages = new ArrayList<String>(), pendingAvatars = new ArrayList<String>(),
			pendingLevels = new ArrayList<String>(), pendingTimes = new ArrayList<String>(),
			pendingIcons = new ArrayList<String>(), pendingTypes = new ArrayList<String>(),
			pendingIds = new ArrayList<String>();
	public static boolean textPaused;
	public static int pausedCount;
	public static Boolean paused = Boolean.FALSE;
	public static int pausedId;
	/**
	 * The same array object as iconResources, not a copy.
	 */
	public static int[] avatarImages = iconResources;

	// private chats: one row per conversation, every private message, the open conversation
	public static String privateUser = "";
	public static String privateChatId = "";
	/**
	 * Next conversation id as a number; prepareLogin resets it to 1, so ids start again with every
	 * login.
	 */
	public static int nextChatId = 1;
	public static int unreadPrivateCount;
	public static Boolean hasNewPrivate = Boolean.FALSE;
	/**
	 * One row per conversation: id, user, icon, last text, type "PRV" and unread "1" or "0".
	 */
	public static List<String> chatIds = new ArrayList<String>(), chatUsers = new ArrayList<String>(),
			chatIcons = new ArrayList<String>(), chatTexts = new ArrayList<String>(), chatTypes = new ArrayList<String>(),
			chatUnread = new ArrayList<String>();
	public static List<String> chatMsgNames = new ArrayList<String>(), chatMsgColors = new ArrayList<String>(),
			chatMsgIcons = new ArrayList<String>(), chatMsgStyles = new ArrayList<String>(),
			chatMsgTexts = new ArrayList<String>(), chatMsgTypes = new ArrayList<String>(),
			chatMsgTimes = new ArrayList<String>(), chatMsgImages = new ArrayList<String>();
	/**
	 * Every private message of all conversations; privMsgChatIds ties each one to its
	 * conversation's id.
	 */
	public static List<String> privMsgChatIds = new ArrayList<String>(), privMsgNames = new ArrayList<String>(),
			privMsgColors = new ArrayList<String>(), privMsgIcons = new ArrayList<String>(),
			privMsgStyles = new ArrayList<String>(), privMsgTexts = new ArrayList<String>(),
			privMsgTypes = new ArrayList<String>(), privMsgTimes = new ArrayList<String>(),
			privMsgImages = new ArrayList<String>();

	// door log (joins and leaves)
	public static List<String> doorNames = new ArrayList<String>(), doorColors = new ArrayList<String>(),
			doorIcons = new ArrayList<String>(), doorRanks = new ArrayList<String>(), doorTexts = new ArrayList<String>(),
			doorTypes = new ArrayList<String>(), doorTimes = new ArrayList<String>();

	// mic, players, call
	public static String micState = "0";
	/**
	 * Name of the user whose mic state is "1", or "" when nobody holds the mic.
	 */
	public static String micOwner = "";
	public static Boolean muted = Boolean.FALSE;
	public static String muteState;
	public static Boolean playerOn = Boolean.FALSE, micPlayerOn = Boolean.FALSE, recorderOn = Boolean.FALSE;
	public static boolean micEnabled, camEnabled, audioPlaying;
	public static Boolean speakerOn = Boolean.FALSE;
	public static Boolean speakerChanged;
	public static Boolean inCall = Boolean.FALSE;
	public static String callPeer;
	public static int callDuration;
	public static boolean handCooldown, videoCooldown;

	// camera
	public static List<String> camRequestNames = new ArrayList<String>(), camRequestIcons = new ArrayList<String>(),
			camRequestRanks = new ArrayList<String>();
	public static List<String> camViewerNames = new ArrayList<String>(), camViewerIcons = new ArrayList<String>(),
			camViewerRanks = new ArrayList<String>();
	public static String camUserName, camState;
	public static List<String> watchedCameras = new ArrayList<String>();
	/**
	 * Also the same array object as iconResources.
	 */
	public static int[] rankIcons = iconResources;

	// gifts
	public static String giftSource, giftReceiver;
	public static String giftRecipient, giftTargetType, giftScope;

	// moderation: targets, bans, admin list, reports
	public static String targetName, targetIp;
	public static String targetBadge, targetCountry, targetState, targetUid, targetPlatform, targetAction;
	public static String targetId, targetDevice, targetSerial;
	public static String targetRank = "0";
	public static String targetIcon = "0";
	public static String adminAction = "";
	public static String banUserId, banUserName, banUserDevice, banUserIp;
	public static String banName, banHdd, banCpu, banIp;
	public static String banTargetName, banTargetId, banTargetIp, banTargetDevice;
	public static String reportOrigin = "";
	public static String reportSource, reportType, reportedAccount;

	// profiles and image preview
	public static String profileId;
	public static String profileKey, profileUserId;
	public static String profileName;
	public static String profileEmail, profileUid, profileAccount;
	public static String profileMode, profileRequest;
	public static String previewImageUrl, previewUrl;
	public static String coinNames;
	public static Boolean helperEnabled = Boolean.FALSE;

	// room-settings lists (URoomSetting, RoomListLoader): the rows of getFilesMob.php (id, s1 ... s9, s0, sa)
	// and the rows the filters keep; the other names are the same lists, as their readers and writers pair them
	public static List<String> itemIds = new ArrayList<String>(), itemS0 = new ArrayList<String>(),
			itemS1 = new ArrayList<String>(), itemS2 = new ArrayList<String>(), itemS3 = new ArrayList<String>(),
			itemS4 = new ArrayList<String>(), itemS5 = new ArrayList<String>(), itemS6 = new ArrayList<String>(),
			itemS7 = new ArrayList<String>(), itemS8 = new ArrayList<String>(), itemS9 = new ArrayList<String>(),
			itemSa = new ArrayList<String>();
	public static List<String> filteredIds = new ArrayList<String>(), filteredS0 = new ArrayList<String>(),
			filteredS1 = new ArrayList<String>(), filteredS2 = new ArrayList<String>(), filteredS3 = new ArrayList<String>(),
			filteredS4 = new ArrayList<String>(), filteredS5 = new ArrayList<String>(), filteredS6 = new ArrayList<String>(),
			filteredS7 = new ArrayList<String>(), filteredS8 = new ArrayList<String>(), filteredS9 = new ArrayList<String>();
	public static List<String> loadedFirstColumn = itemIds, loadedSecondColumn = itemS1, loadedThirdColumn = itemS2,
			loadedTypeColumn = itemS3, loadedFifthColumn = itemS4, loadedSixthColumn = itemS5, loadedSeventhColumn = itemS6,
			loadedEighthColumn = itemS7, loadedNinthColumn = itemS8, loadedKindColumn = itemS9, loadedEleventhColumn = itemS0;
	public static List<String> shownFirstColumn = filteredIds, shownSecondColumn = filteredS1, shownThirdColumn = filteredS2,
			shownTypeColumn = filteredS3, shownFifthColumn = filteredS4, shownSixthColumn = filteredS5,
			shownSeventhColumn = filteredS6, shownEighthColumn = filteredS7, shownNinthColumn = filteredS8,
			shownKindColumn = filteredS9, shownEleventhColumn = filteredS0;
	public static List<String> adminIds = filteredIds, adminNames = filteredS1, adminDates = filteredS2,
			adminRanks = filteredS3, adminAddedBy = filteredS4, adminDevices = filteredS5;
	public static List<String> adminS1 = new ArrayList<String>();

	// lobby lists (HomeFragment, RoomListAdapter, ServicesAdapter)
	public static List<String> locationIds = new ArrayList<String>(), locationNames = new ArrayList<String>(),
			locationImages = new ArrayList<String>(), locationCounts = new ArrayList<String>(),
			locationTypes = new ArrayList<String>(), locationOwners = new ArrayList<String>(),
			locationCountries = new ArrayList<String>(), locationDescriptions = new ArrayList<String>(),
			locationLevels = new ArrayList<String>(), locationColors = new ArrayList<String>(),
			locationStates = new ArrayList<String>(), locationPasswords = new ArrayList<String>(),
			locationCapacities = new ArrayList<String>(), locationDates = new ArrayList<String>();
	public static List<String> roomIds = new ArrayList<String>(), roomTitles = new ArrayList<String>(),
			roomImages = new ArrayList<String>(), roomUserCounts = new ArrayList<String>(), roomNames = new ArrayList<String>(),
			roomCapacities = new ArrayList<String>(), roomCategories = new ArrayList<String>(),
			roomCountries = new ArrayList<String>(), roomOwners = new ArrayList<String>(), roomLocks = new ArrayList<String>();
	public static List<String> shownRoomIds = new ArrayList<String>(), shownRoomTitles = new ArrayList<String>(),
			shownRoomImages = new ArrayList<String>(), shownRoomUserCounts = new ArrayList<String>(),
			shownRoomCapacities = new ArrayList<String>(), shownRoomNames = new ArrayList<String>(),
			shownRoomCountries = new ArrayList<String>(), shownRoomOwners = new ArrayList<String>(),
			shownRoomLocks = new ArrayList<String>();
	public static List<String> serviceIds = new ArrayList<String>(), serviceNames = new ArrayList<String>(),
			serviceImages = new ArrayList<String>(), servicePrices = new ArrayList<String>(),
			serviceTypes = new ArrayList<String>(), serviceOwners = new ArrayList<String>(),
			serviceCountries = new ArrayList<String>(), serviceDescriptions = new ArrayList<String>(),
			serviceStates = new ArrayList<String>(), serviceLevels = new ArrayList<String>(),
			serviceDates = new ArrayList<String>();
	public static List<String> favoriteRooms = new ArrayList<String>();
	public static List<String> roomCategoryEntries = new ArrayList<String>(), roomCategoryIds = new ArrayList<String>(),
			roomCategoryCodes = new ArrayList<String>();
	public static List<String> flagCodes = new ArrayList<String>(), flagNames = new ArrayList<String>(),
			flagNamesEn = new ArrayList<String>(), flagImageIndexes = new ArrayList<String>(),
			otherFlagCodes = new ArrayList<String>(), otherFlagNames = new ArrayList<String>(),
			otherFlagNamesEn = new ArrayList<String>(), otherFlagImageIndexes = new ArrayList<String>();
	public static List<String> categoryNames = new ArrayList<String>(), categoryNamesEn = new ArrayList<String>();

	// store (StoreFragment)
	public static List<String> storeItemTypes = new ArrayList<String>(), storeItemIds = new ArrayList<String>(),
			storeMonthPrices = new ArrayList<String>(), storeThreeMonthPrices = new ArrayList<String>(),
			storeSixMonthPrices = new ArrayList<String>(), storeYearPrices = new ArrayList<String>(),
			storeItemColors = new ArrayList<String>(), storeItemStocks = new ArrayList<String>(),
			storeItemSellers = new ArrayList<String>(), storeItemDates = new ArrayList<String>(),
			storeItemStatuses = new ArrayList<String>(), storeItemCounts = new ArrayList<String>(),
			storeItemTags = new ArrayList<String>();

	// emoji and smiley slots
	public static String recentSmiley01 = "", recentSmiley02 = "", recentSmiley03 = "", recentSmiley04 = "",
			recentSmiley05 = "", recentSmiley06 = "", recentSmiley07 = "", recentSmiley08 = "", recentSmiley09 = "",
			recentSmiley10 = "", recentSmiley11 = "", recentSmiley12 = "", recentSmiley13 = "", recentSmiley14 = "",
			recentSmiley15 = "", recentSmiley16 = "", recentSmiley17 = "", recentSmiley18 = "", recentSmiley19 = "",
			recentSmiley20 = "", recentSmiley21 = "", recentSmiley22 = "", recentSmiley23 = "", recentSmiley24 = "",
			recentSmiley25 = "", recentSmiley26 = "", recentSmiley27 = "", recentSmiley28 = "", recentSmiley29 = "",
			recentSmiley30 = "", recentSmiley31 = "", recentSmiley32 = "", recentSmiley33 = "", recentSmiley34 = "",
			recentSmiley35 = "", recentSmiley36 = "", recentSmiley37 = "", recentSmiley38 = "", recentSmiley39 = "",
			recentSmiley40 = "", recentSmiley41 = "", recentSmiley42 = "", recentSmiley43 = "", recentSmiley44 = "",
			recentSmiley45 = "", recentSmiley46 = "", recentSmiley47 = "", recentSmiley48 = "";
	public static String slot1 = "", slot2 = "", slot3 = "", slot4 = "", slot5 = "", slot6 = "", slot7 = "", slot8 = "",
			slot9 = "", slot10 = "", slot11 = "", slot12 = "", slot13 = "", slot14 = "", slot15 = "", slot16 = "", slot17 = "",
			slot18 = "", slot19 = "", slot20 = "", slot21 = "", slot22 = "", slot23 = "", slot24 = "", slot25 = "", slot26 = "",
			slot27 = "", slot28 = "", slot29 = "", slot30 = "", slot31 = "", slot32 = "", slot33 = "", slot34 = "", slot35 = "",
			slot36 = "", slot37 = "", slot38 = "", slot39 = "", slot40 = "", slot41 = "", slot42 = "", slot43 = "", slot44 = "",
			slot45 = "", slot46 = "", slot47 = "", slot48 = "";
	/**
	 * Clip addresses, with the picture address of each at the same index in pictureExtras.
	 */
	public static List<String> pictureItems = new ArrayList<String>(), pictureExtras = new ArrayList<String>();



	// the parallel lists that one row touches (for all but USER_ROWS in the order of add's values)
	static final List<List<String>> USER_ROWS = Arrays.asList(userNames, userIds, userIcons, userRanks, userRoles,
			userStates, userIps, userDevices, userBadges, userCountries, userPlatforms, userAccounts, userEmails,
			profileIds, handStates, camStates, ignoredStates, userCameraFlags, micFlags, micStates, micBlocked1,
			micBlocked2, micBlocked3, micBlocked4, userInfos, userDetails, userTypes, userLevels, userBackgrounds,
			userSubtitles, userAbouts, userPhotos, userMicRequests, userMicStates, userMuted, userTextMuted,
			userPrivateMuted, userCameraMuted, userCameras, userBlocked);
	static final List<List<String>> ROOM_ROWS = Arrays.asList(roomMsgNames, roomMsgColors, roomMsgIcons,
			roomMsgStyles, roomMsgTexts, roomMsgTypes, roomMsgTimes, roomMsgImages);
	/**
	 * Order differs from ROOM_ROWS: time comes before type here, matching the pending add in
	 * addRoomRow.
	 */
	static final List<List<String>> PENDING_ROWS = Arrays.asList(pendingNames, pendingColors, pendingAvatars,
			pendingLevels, pendingMessages, pendingTimes, pendingTypes, pendingIcons, pendingIds);
	/**
	 * privMsgChatIds comes last, so indexes 0 (sender), 4 (text) and 5 (type) line up with
	 * ROOM_ROWS, which removeLast relies on.
	 */
	static final List<List<String>> PRIVATE_ROWS = Arrays.asList(privMsgNames, privMsgColors, privMsgIcons,
			privMsgStyles, privMsgTexts, privMsgTypes, privMsgTimes, privMsgImages, privMsgChatIds);
	static final List<List<String>> CHAT_ROWS = Arrays.asList(chatIds, chatUsers, chatIcons, chatTexts, chatTypes,
			chatUnread);
	static final List<List<String>> DOOR_ROWS = Arrays.asList(doorNames, doorColors, doorIcons, doorRanks, doorTexts,
			doorTypes, doorTimes);

	// the connection: commands wait in the outbox for the writer thread of the current session
	static final LinkedBlockingDeque<String> outbox = new LinkedBlockingDeque<String>();
	/**
	 * The socket of the newest connection; a writer whose socket is no longer this one ends its
	 * loop.
	 */
	static Socket socket;
	static int session;
	static String host;
	/**
	 * Set by startLogin; the handlers read strings through it, so no line can be handled before a
	 * login has started.
	 */
	static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		URoom.broadcastService = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and is only started and stopped.
		return null;
	}

	/**
	 * Never blocks: the deque has no capacity limit, so offer succeeds, and a null command is
	 * dropped. Queued lines wait until a writer of the current session polls them.
	 */
	public static void send(String command) {
		if (command != null) {
			outbox.offer(command);
		}
	}

	public static void disconnect() {
		// Incrementing session first retires the reader, the writer and any tasks already posted,
		// before the socket is closed; queued commands are dropped, and recording and both players
		// stop.
		session++;
		running = connected = loggedIn = receiving = false;
		outbox.clear();
		closeLater(socket);
		setRecorder(Boolean.FALSE);
		stopAudio();
	}

	/** Resets the session state before a new login (the login form has filled its fields). */
	public static void prepareLogin() {
		// Also drops commands queued before this login, so none of them reach the new connection.
		outbox.clear();
		for (List<List<String>> rows : Arrays.asList(USER_ROWS, ROOM_ROWS, PENDING_ROWS, PRIVATE_ROWS, CHAT_ROWS, DOOR_ROWS)) {
			clear(rows);
		}
		chatMsgNames.clear(); chatMsgColors.clear(); chatMsgIcons.clear(); chatMsgStyles.clear();
		chatMsgTexts.clear(); chatMsgTypes.clear(); chatMsgTimes.clear(); chatMsgImages.clear();
		camRequestNames.clear(); camRequestIcons.clear(); camRequestRanks.clear();
		camViewerNames.clear(); camViewerIcons.clear(); camViewerRanks.clear();
		connected = false;
		vipLevel = "0";
		accountId = null;
		// Only the listed flags are reset; room policy and identity fields keep the previous
		// login's values until loginAccepted or roomSettings writes them.
		connectionLost = reconnecting = welcomeShown = roomEntered = screenshotSent = hasNewPrivate = Boolean.FALSE;
		privateUser = privateChatId = "";
		nextChatId = 1;
		unreadPrivateCount = reconnectCount = pausedCount = 0;
		textPaused = false;
		micState = "0";
		micOwner = camUserName = "";
		inCall = Boolean.FALSE;
		callTalking = camEnabled = false;
	}

	/**
	 * Connects to the room server off the main thread and logs in with the form's values. relogin
	 * TRUE logs the session in again (after a lost connection) without opening the room screen.
	 */
	public static void startLogin(Boolean relogin, Activity activity) {
		// The application context stays usable after the activity that started the login is gone.
		appContext = activity.getApplicationContext();
		host = activity.getString(R.string.room_host);
		// Pre-incremented: this becomes the current session's number, retiring any older
		// runSession, reader and writer.
		final int mine = ++session;
		final boolean again = relogin;
		// Set before the thread runs, so a cancel right after this call sees running and
		// disconnects.
		running = true;
		new Thread(new Runnable() {
			public void run() {
				runSession(mine, again);
			}
		}).start();
	}

	/**
	 * Login line: the login type as argument, then 00 name, 01 password, 02 passName, 03 room
	 * number, 04 icon, 05 mobileId, 06 encodedMobileId, 07 deviceSignature, 08 deviceModel,
	 * 09 androidId, 10 extraValueOne, 11 extraValueTwo.
	 */
	static String loginLine() {
		// Values appear in marker order, and concatenating a null value writes the text "null".
		String[] values = { username, password, passName, roomNumber, selectedIcon, mobileId, encodedMobileId,
				deviceSignature, deviceModel, androidId, extraValueOne, extraValueTwo };
		String line = "**Login(" + ULoginActivity.loginType + ")**<Mv(@)Mv>";
		for (int i = 0; i < values.length; i++) {
			// For example, username "abc" gives "*Sfile00abc*Sfile01" and then the password; the
			// final marker closes the last value so field() can find its end.
			line += String.format("*Sfile%02d", i) + values[i];
		}
		return line + String.format("*Sfile%02d", values.length);
	}

	// connection thread: reads one connection to its end, then, while the room is still open,
	// logs in again every 2 s, up to 200 tries (URoom.showReconnectDialog shows the count)
	static void runSession(int mine, boolean relogin) {
		// Each pass handles one connection. After it ends, the loop goes on only while this is
		// still the current session and the connection had reached receiving with a login in
		// place; a first login that fails is left to readConnection's error message.
		while (mine == session) {
			boolean accepted = readConnection(mine, relogin);
			if (mine != session || !(receiving && connected && loggedIn)) {
				break;
			}
			// Later connections are re-logins, so a refused reply no longer ends the session and
			// no new room screen is opened.
			relogin = true;
			// Only a connection that had been accepted resets the count and raises the reconnect
			// dialog; a refused re-login just counts as one more try.
			if (accepted) {
				reconnectCount = 0;
				connectionLost = reconnectPending = Boolean.TRUE;
				post(new Runnable() {
					public void run() {
						if (currentRoom != null && roomVisible && !reconnecting) {
							currentRoom.showReconnectDialog();
						}
					}
				});
			}
			// Incremented before the test, so the 201st failure stops the loop: at count 200 the
			// dialog shows "200 / 200", and the next failure leaves.
			if (++reconnectCount > 200) {
				break;
			}
			post(new Runnable() {
				public void run() {
					// Posted, so the dialog text is set on the main thread rather than on this
					// session thread.
					ServiceStopDialog.setMessage(appContext.getString(R.string.err_66) + reconnectCount + " / 200");
				}
			});
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				break;
			}
		}
		// An older session must not clear running, which a newer session has already set.
		if (mine == session) {
			running = false;
		}
	}

	// connects, sends the login line, starts the writer and hands each line to the main thread; the
	// read times out every 500 ms so that the exit dialogs' receiving = false ends it. Returns
	// whether the server accepted the login on this connection.
	static boolean readConnection(final int mine, final boolean relogin) {
		Socket s = new Socket();
		boolean accepted = false;
		// Set before connecting; a login reply clears it, so if it is still set when the
		// connection ends, the server never answered the login.
		loginPending = true;
		try {
			// The connect waits up to 5 s; a failure throws IOException and skips straight to the
			// close and error handling below.
			s.connect(new InetSocketAddress(host, port), 5000);
			s.setSoTimeout(500);
			Reader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			final Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			// The login line goes out directly, before the writer starts, so it always precedes
			// every queued command; newlines are stripped so it stays a single line.
			out.write(loginLine().replace("\n", "") + "\n");
			out.flush();
			// Published only after the connect and the login write succeed; from then on restart
			// and disconnect close this connection.
			socket = s;
			receiving = true;
			startWriter(mine, s, out);
			// Holds the current line across read timeouts and is emptied after each complete line.
			StringBuilder line = new StringBuilder();
			while (receiving && mine == session) {
				int c;
				try {
					// Read one character at a time, so a timeout never loses characters already
					// gathered in the builder.
					c = in.read();
				} catch (SocketTimeoutException e) {
					// The loop rechecks receiving and the session, then reads on with the partial
					// line kept.
					continue;
				}
				// -1 means the server closed the connection; a last line without a final '\n' is
				// dropped.
				if (c < 0) {
					break;
				}
				if (c != '\n') {
					line.append((char) c);
					continue;
				}
				final String text = line.toString();
				line.setLength(0);
				// Login replies are also judged here, on the reader thread, so runSession knows
				// the outcome without waiting for the main thread.
				if (text.startsWith("**Login(")) {
					// a refused re-login (the server may still hold the dropped connection) is one more try
					loginPending = false;
					accepted = text.startsWith("**Login(OK)**");
					// On a re-login loggedIn stays true even when refused, so runSession keeps
					// trying; on a first login it follows the reply.
					loggedIn = accepted || relogin;
				}
				post(new Runnable() {
					public void run() {
						// A line that arrives after a disconnect or a new login is dropped here,
						// because the session has changed.
						if (mine == session) {
							handle(text, relogin);
						}
					}
				});
			}
		} catch (IOException e) {
			// the connection could not be made or has ended
		}
		closeLater(s);
		// A first login whose reply never came: the error goes to the login screen. Any login
		// reply clears loginPending and skips this.
		if (loginPending && !relogin && mine == session) {
			post(new Runnable() {
				public void run() {
					running = false;
					progressDialog.dismiss();
					loginActivity.showMessage(appContext.getString(R.string.room_err_connect), "NULL", 0);
				}
			});
		}
		return accepted;
	}

	static void startWriter(final int mine, final Socket s, final Writer out) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Each poll waits at most 500 ms, so the loop notices a new session, a
					// replaced socket or a closed one.
					while (mine == session && socket == s && !s.isClosed()) {
						String command = outbox.poll(500, TimeUnit.MILLISECONDS);
						if (command != null && (mine != session || socket != s)) {
							// sent after this session ended: the next session's writer sends it
							outbox.offerFirst(command);
						} else if (command != null) {
							// Carriage returns and newlines are stripped, so a command never
							// splits into two server lines.
							out.write(command.replace("\r", "").replace("\n", "") + "\n");
							out.flush();
						}
					}
				} catch (Exception e) {
					// A write failure closes the socket; the reader's next read then fails,
					// readConnection returns, and control is back in runSession.
					closeLater(s);
				}
			}
		}).start();
	}

	/**
	 * Closes on a new thread, so the caller, often the main thread, never waits on the close.
	 */
	static void closeLater(final Socket s) {
		if (s != null) {
			new Thread(new Runnable() {
				public void run() {
					try {
						s.close();
					} catch (IOException e) {
					}
				}
			}).start();
		}
	}

	static void post(Runnable task) {
		// A new Handler per call, but all tasks go to the main looper's queue in the order they
		// are posted.
		new Handler(Looper.getMainLooper()).post(task);
	}

	/** One server line, on the main thread. */
	static void handle(String line, boolean relogin) {
		// Rebinds the room screen and the camera popup before each line, so the handlers use the
		// current activity.
		bindRoom();
		// The head is everything before the first "<Mv(@)Mv>". Without that marker indexOf gives
		// -1, the max makes it 0, the head is "" and no case matches.
		String head = line.substring(0, Math.max(0, line.indexOf("<Mv(@)Mv>")));
		if (ignored(head, line)) {
			return;
		}
		// An unknown head falls through the switch, and the line is ignored.
		switch (head) {
		case "**Login(OK)**": loginAccepted(line, relogin); break;
		case "**Login(NO)**": if (!relogin) loginRefused(line); break;
		case "**User(List)**": userIn(line, false); break;
		case "**User(Join)**": userIn(line, true); break;
		case "**User(Leave)**": userOut(line); break;
		case "**Video(List)**": videoListed(line); break;
		case "**Change(State)**": stateChanged(line); break;
		case "**Msg(All)**": publicMessage(line); break;
		case "**Msg(Pri)**": privateMessage(line); break;
		// addRoomRow takes name, colour, icon, rank, text, type, extra, so fi 03 and 04 become the
		// icon and rank and fi 02 the text.
		case "**Pupmsg(Photo)**": addRoomRow(fi(line, 0), fi(line, 1), fi(line, 3), fi(line, 4), fi(line, 2), "Image", fi(line, 5)); break;
		// The receiver is read between the markers fi(06)le and Se(01)nD rather than up to
		// fi(07)le.
		case "**Prvmsg(Photo)**": privateMessage(line, "Image", between(line, "fi(06)le", "Se(01)nD")); break;
		case "**Delete(Message)**": messageDeleted(line); break;
		case "**Delete(Private)**": privateDeleted(line); break;
		case "**Clear(Text)**": textCleared(); break;
		case "**Mic(User)**": micChanged(line); break;
		case "**Audio**": audioIn(line); break;
		case "**Cam(Btn)**": camChanged(line); break;
		case "*ChkCam(XX)*": camAsked(line); break;
		case "*ShoCam(XX)*": case "*CancelCam(XX)*": camAnswered(head, line); break;
		case "*ClsCam(XX)*": camLeft(line); break;
		case "**Cam(Frame)**": camFrame(line); break;
		case "**Call(start)**": callStarted(line); break;
		case "**Call(Accept)**": callAccepted(); break;
		case "**Call(end)**": callEnded(); break;
		case "**Send(Gift)**": giftSent(line); break;
		// Field 0 indexes the cp_replies array; a non-number or an index outside it throws on the
		// main thread.
		case "**Gift(NO)**": currentRoom.showMessageDialog(appContext.getResources().getStringArray(R.array.cp_replies)[Integer.parseInt(field(line, 0))], "NULL"); break;
		case "**Msg(Hand)**": addRoomRow(fi(line, 0) + " " + appContext.getString(R.string.room_hand), "#000000", fi(line, 5), fi(line, 3), "", "MsgUser", fi(line, 0)); break;
		case "**Send(VDD)**": addRoomRow(fi(line, 0), fi(line, 1), fi(line, 3), fi(line, 4), fi(line, 2), "VideoP", fi(line, 5)); break;
		// The taker's name is the line's fi(00) value.
		case "**screen(all)**": case "**screen(Pri)**": screenTaken(head, fi(line, 0)); break;
		case "**Profile(User)**": profileUser(line); break;
		case "*GetProfile*": profileReceived(line); break;
		case "*GetProfileImage*": picturesReceived(line); break;
		case "**password(account)**": passwordRefused(line); break;
		case "*ViewdProfile*": profileViewed(line); break;
		case "**Room(Setting)**": roomSettings(line); break;
		case "**User(Info)**": userInfo(line); break;
		case "**User(Mute)**": userMuted(line); break;
		case "**Kick(User)**": kicked(line); break;
		case "**Pupmsg(Pub)**": case "**Pupmsg(pri)**": case "**Get(Info)Us**": case "**Mic(Time)**": noticed(head, line); break;
		case "**Mod(NO)**": refused(line); break;
		}
	}

	/**
	 * **Login(OK)**: 00 name, 01 user id, 02 rank, 03 room name, 04 room colour, 05 welcome text, 06 my address
	 * as the server sees it.
	 */
	static void loginAccepted(String line, boolean relogin) {
		userName = myNickname = field(line, 0);
		userId = clearLogKey = field(line, 1);
		userRank = myRank = myRole = userLevel = field(line, 2);
		roomName = field(line, 3);
		roomColor = themeColor = field(line, 4);
		welcomeText = field(line, 5);
		deviceIp = field(line, 6);
		// Both come from this device's own mobileId, not from a reply field.
		deviceId = deviceHdd = mobileId;
		// uploads to the room: a member (rank 1-9) under memberId, a guest under guestId, with the login's password
		memberId = userRank.equals("0") ? "0" : userId;
		guestId = userId;
		// Login type "3" uses passName as the password; any other type uses password.
		memberPassword = guestPassword = userPassword = ULoginActivity.loginType.equals("3") ? passName : password;
		userIcon = selectedIcon;
		// Emptied so the user rows start fresh for this login; userIn refills them.
		clear(USER_ROWS);
		usersChanged();
		running = connected = loggedIn = roomActive = true;
		loginPending = false;
		// A re-login stays on the room screen and closes its reconnect dialog; a first login
		// dismisses the progress dialog and opens URoom from the login activity.
		if (relogin) {
			connectionLost = Boolean.FALSE;
			reconnectCount = 0;
			if (currentRoom != null) {
				URoom.dismissReconnectDialog();
			}
		} else {
			progressDialog.dismiss();
			loginActivity.startActivity(new Intent(loginActivity, URoom.class));
		}
	}

	/** **Login(NO)**: 00 the reason, an index into R.array.room_replies. */
	static void loginRefused(String line) {
		running = connected = false;
		progressDialog.dismiss();
		String[] replies = appContext.getResources().getStringArray(R.array.room_replies);
		// Field 0 indexes room_replies, so "2" shows the third reply; a bad index throws.
		loginActivity.showMessage(replies[Integer.parseInt(field(line, 0))], "NULL", 0);
	}

	/** **User(List)** (already in the room) / **User(Join)**: 00 name, 01 id, 02 icon, 03 rank, 04 state. */
	// the pictures page's clips (PicturesFragment): **Video(List)** 00 clip address, 01 picture address
	static void videoListed(String line) {
		// Keyed by clip address: a repeat is ignored, so the two lists stay the same length.
		if (!pictureItems.contains(field(line, 0))) {
			pictureItems.add(field(line, 0));
			pictureExtras.add(field(line, 1));
		}
	}

	static void userIn(String line, boolean joined) {
		String name = field(line, 0);
		// A user already listed is removed first, so a repeated join moves that user to the end
		// instead of duplicating the row.
		int at = userNames.indexOf(name);
		if (at >= 0) {
			remove(USER_ROWS, at);
		}
		// Every parallel list gets "0", so all stay the same length; the lines below overwrite the
		// new last row, and any list not set keeps "0".
		for (List<String> list : USER_ROWS) {
			list.add("0");
		}
		at = userNames.size() - 1;
		userNames.set(at, name);
		userIds.set(at, field(line, 1));
		userIcons.set(at, field(line, 2));
		userRanks.set(at, field(line, 3));
		userRoles.set(at, field(line, 3));
		userStates.set(at, field(line, 4));
		userPhotos.set(at, "");
		userSubtitles.set(at, "");
		userAbouts.set(at, "");
		// Only a live join writes a door event; User(List) entries for users already in the room
		// do not.
		if (joined) {
			doorEvent(name, field(line, 2), field(line, 3), "Login", R.string.room_in);
		}
		usersChanged();
	}

	/** **User(Leave)**: 00 name. */
	static void userOut(String line) {
		String name = field(line, 0);
		int at = userNames.indexOf(name);
		if (at >= 0) {
			// Icon and rank are read before the row is removed, for the door log.
			String icon = userIcons.get(at), rank = userRanks.get(at);
			remove(USER_ROWS, at);
			doorEvent(name, icon, rank, "Logout", R.string.room_out);
			usersChanged();
		}
	}

	/** **Change(State)**: 00 name, 01 state. */
	static void stateChanged(String line) {
		int at = userNames.indexOf(field(line, 0));
		if (at >= 0) {
			userStates.set(at, field(line, 1));
			usersChanged();
		}
	}

	/**
	 * The room screen is touched only while visible; otherwise only the lists change.
	 */
	static void usersChanged() {
		if (roomVisible && currentRoom != null) {
			URoom.refreshUsers();
			URoom.updateUserCount();
		}
	}

	// a join or leave: a door-log row and a Login/Logout row in the public chat (its last value is
	// the name that the row's mention menu inserts)
	static void doorEvent(String name, String icon, String rank, String type, int text) {
		// For example, name + " " + the room_in string; the same html is the text of both the door
		// row and the chat row.
		String html = name + " " + appContext.getString(text);
		add(DOOR_ROWS, name, "#000000", icon, rank, html, type, now());
		if (roomVisible && currentRoom != null) {
			currentRoom.updateDoorList(doorNames, doorColors, doorIcons, doorRanks, doorTexts, doorTypes, doorTimes, "ADD");
		}
		// The chat row goes through addRoomRow, so while text is paused it joins the held rows
		// instead.
		addRoomRow(html, "#000000", icon, rank, "", type, name);
	}

	/** **Msg(All)**, as the client sends it: fi(00) name, fi(01) colour, fi(02) text, fi(03) icon, fi(04) rank, fi(05) VIP. */
	static void publicMessage(String line) {
		addRoomRow(fi(line, 0), fi(line, 1), fi(line, 3), fi(line, 4), fi(line, 2), "chat", fi(line, 5));
	}

	// appends a public row, or holds it while the text is paused (MessageAdapter moves the held rows
	// into the shown lists, which are these same lists)
	static void addRoomRow(String name, String color, String icon, String rank, String text, String type, String extra) {
		if (textPaused) {
			// pausedCount numbers the held rows, and the room's paused counter shows how many are
			// held so far.
			pausedCount++;
			add(PENDING_ROWS, name, color, icon, rank, text, now(), type, extra, Integer.toString(pausedCount));
			if (roomVisible && currentRoom != null) {
				URoom.pausedIdText.setText(Integer.toString(pausedCount));
			}
			return;
		}
		add(ROOM_ROWS, name, color, icon, rank, text, type, now(), extra);
		showRoom();
	}

	static void showRoom() {
		if (roomVisible && currentRoom != null) {
			URoom.showRoomMessages(roomMsgNames, roomMsgColors, roomMsgIcons, roomMsgStyles, roomMsgTexts, roomMsgTypes,
					roomMsgTimes, roomMsgImages);
		}
	}

	/** **Msg(Pri)**, as the client sends it: the fields of Msg(All), then fi(06) the receiver. */
	static void privateMessage(String line) {
		privateMessage(line, "chat", fi(line, 6));
	}

	/** Also **Prvmsg(Photo)**: as Msg(Pri), fi(02) the image's address, type "Image". */
	static void privateMessage(String line, String type, String receiver) {
		String name = fi(line, 0), icon = fi(line, 3), text = fi(line, 2);
		// When the sender is me, the conversation is with the receiver, whose icon comes from the
		// users list; otherwise it is with the sender, using the message's icon.
		boolean mine = name.equals(userName);
		String partner = mine ? receiver : name;
		String chatId = chatWith(partner, mine ? iconOf(partner) : icon);
		add(PRIVATE_ROWS, name, fi(line, 1), icon, fi(line, 4), text, type, now(), fi(line, 5), chatId);
		// chatWith has just made sure the conversation row exists, so indexOf finds it here.
		int row = chatIds.indexOf(chatId);
		chatTexts.set(row, text);
		// Unread is "0" only when this conversation is the one open.
		chatUnread.set(row, chatId.equals(privateChatId) ? "0" : "1");
		// The screen hears of my own messages only for the open conversation; others' messages
		// always reach it.
		if (currentRoom != null && (!mine || chatId.equals(privateChatId))) {
			currentRoom.onPrivateMessage(privMsgNames, privMsgColors, privMsgIcons, privMsgStyles, privMsgTexts,
					privMsgTypes, privMsgTimes, "chat", chatId, privMsgImages);
		}
	}

	// the id of the conversation with user, opening one (as URoom.startPrivateChat numbers them)
	static String chatWith(String user, String icon) {
		int at = chatUsers.indexOf(user);
		if (at >= 0) {
			return chatIds.get(at);
		}
		// Ids are "1", "2" and so on, in order of first contact; a new conversation also raises
		// hasNewPrivate.
		String id = Integer.toString(nextChatId++);
		// A new row starts with an empty last text, type "PRV" and unread "0".
		add(CHAT_ROWS, id, user, icon, "", "PRV", "0");
		hasNewPrivate = Boolean.TRUE;
		return id;
	}

	static String iconOf(String user) {
		int at = userNames.indexOf(user);
		return at < 0 ? "0" : userIcons.get(at);
	}

	/** **Delete(Message)**: 00 sender, 01 the text (tags stripped, as MessageAdapter sends it). */
	static void messageDeleted(String line) {
		// ids is null, so any public row can match; only the newest match is removed.
		if (removeLast(ROOM_ROWS, null, null, field(line, 0), field(line, 1))) {
			showRoom();
		}
	}

	/** **Delete(Private)**: 00 sender, 01 the text, 02 the receiver. */
	static void privateDeleted(String line) {
		String sender = field(line, 0);
		int row = chatUsers.indexOf(sender.equals(userName) ? field(line, 2) : sender);
		if (row >= 0 && removeLast(PRIVATE_ROWS, privMsgChatIds, chatIds.get(row), sender, field(line, 1))) {
			reopenChat(chatIds.get(row));
		}
	}

	// removes the newest chat row of sender whose text reads as text (in conversation chatId when given)
	static boolean removeLast(List<List<String>> rows, List<String> ids, String chatId, String sender, String text) {
		// Walks from newest to oldest, so only the most recent of several equal messages goes;
		// only "chat" rows can match, never images or notices.
		for (int i = rows.get(0).size() - 1; i >= 0; i--) {
			if (rows.get(0).get(i).equals(sender) && rows.get(5).get(i).equals("chat")
					&& plain(rows.get(4).get(i)).equals(plain(text)) && (ids == null || ids.get(i).equals(chatId))) {
				remove(rows, i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Line breaks are removed before other tags. For example, "<b>hi</b><br/>" becomes "hi", so
	 * formatted and plain copies of a text compare equal.
	 */
	static String plain(String text) {
		return text.replaceAll("<br ?/?>|</ br>|\n", "").replaceAll("<[^>]*>", "");
	}

	/** **Clear(Text)**: an admin cleared the room's public text. */
	static void textCleared() {
		clear(ROOM_ROWS);
		showRoom();
	}

	static void reopenChat(String chatId) {
		// Only the conversation on screen is redrawn.
		if (currentRoom != null && roomVisible && chatId.equals(privateChatId)) {
			currentRoom.openPrivateChat(chatId);
		}
	}

	// profiles

	/**
	 * **Profile(User)**: 00 name, 01 account id, 02 email, 03 VIP level, 04 about, 05 background, 06 photo (a
	 * registered user in the room); the VIP level is the users list's type, and its profile and gift items.
	 */
	static void profileUser(String line) {
		String name = field(line, 0);
		int at = userNames.indexOf(name);
		if (at < 0) {
			return;
		}
		profileIds.set(at, field(line, 1));
		userAccounts.set(at, field(line, 1));
		userEmails.set(at, field(line, 2));
		handStates.set(at, field(line, 3));
		userTypes.set(at, field(line, 3));
		userAbouts.set(at, field(line, 4));
		userBackgrounds.set(at, field(line, 5));
		userPhotos.set(at, field(line, 6));
		if (name.equals(userName)) {
			accountId = field(line, 1);
			vipLevel = field(line, 3);
		}
		usersChanged();
	}

	/**
	 * *GetProfile*: 00 account id, 01 photo, 02-14 name, country, gender, age, status, email, mobile,
	 * whatsapp, telegram, facebook, skype, website, badge, 15 about, 16 background, 17 VIP type,
	 * 18 level; for the screen that asked (UserProfile: profileRequest "1", UpdateProfile: profileMode "2").
	 */
	static void profileReceived(String line) {
		// All 19 fields are read up front; a missing marker gives "" for that field.
		String[] f = new String[19];
		for (int i = 0; i < f.length; i++) {
			f[i] = field(line, i);
		}
		// At most one screen is served per reply, UserProfile first; each request flag is cleared,
		// so a later reply is not applied to that screen again.
		if ("1".equals(profileRequest) && profileActivity != null) {
			profileRequest = "";
			screenMode = "1";
			UserProfile.populateProfile(f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12],
					f[13], "", f[15], "", f[14], profileActivity);
		} else if ("2".equals(profileMode) && updateProfile != null) {
			profileMode = "";
			screenMode = "2";
			UpdateProfile.populateProfile(f[1], "", "", "", f[0], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[15], f[13],
					f[16], f[17], f[0], f[18], updateProfile);
		}
	}

	/** *GetProfileImage*: the gallery, 00 picture id, 01 its address, 02 id, 03 address ... (screenMode "2": mine). */
	static void picturesReceived(String line) {
		List<String> ids = new ArrayList<String>(), urls = new ArrayList<String>();
		// A pair is read only while the marker two places on exists. With markers 00 to 04, i
		// takes 0 and 2, giving two pictures; a line ending at marker 03 gives just one.
		for (int i = 0; line.contains(String.format("*Sfile%02d", i + 2)); i += 2) {
			ids.add(field(line, i));
			urls.add(field(line, i + 1));
		}
		// screenMode was set by the last profileReceived: "2" sends the pictures to UpdateProfile,
		// anything else to UserProfile when one is open.
		if (screenMode.equals("2")) {
			UpdateProfile.setupPictureGrid(urls, ids, updateProfile);
		} else if (profileActivity != null) {
			UserProfile.setupPictures(urls, ids, profileActivity);
		}
	}

	/** **password(account)**: 00 why the change was refused, "1" the current password, "2" the code. */
	static void passwordRefused(String line) {
		if (currentRoom != null) {
			currentRoom.showMessageDialog(
					appContext.getString(field(line, 0).equals("1") ? R.string.cp00056 : R.string.cp00070), "NULL");
		}
	}

	/** *ViewdProfile*: 00 who opened my profile, 01 their icon. */
	static void profileViewed(String line) {
		if (currentRoom != null) {
			currentRoom.showMessageToast(field(line, 0), appContext.getString(R.string.profile_viewed), field(line, 1));
		}
	}

	// moderation

	/**
	 * **Room(Setting)** (the room's settings, as URoomSetting saves them, and my rights): 00 colour, 01 welcome,
	 * 02 audio mode, 03-07 its times, 08 camera mode, 09-13 smiley groups, 14 all smileys, 15 private mode,
	 * 16 private switch, 17-18 admin switches, 19 description, 20 image, 21 open-room mode, 22 its text,
	 * 23 room number, 24 users, 25 my permission characters, 26 my room flags; the information page's 27 owner,
	 * 28 start date, 29 end date (dd/MM/yyyy), 30 capacity, 31 category, 32 country, 33-36 the room's admins of
	 * rank 1-4 (members, admins, super admins, masters).
	 */
	static void roomSettings(String line) {
		// Several names receive the same field here, so each reader sees the same value under its
		// own name.
		roomColor = styleColor = themeColor = field(line, 0);
		welcomeText = styleText = field(line, 1);
		audioMode = micPermission = micMode = field(line, 2);
		audioTime1 = field(line, 3);
		audioTime2 = field(line, 4);
		audioTime3 = field(line, 5);
		audioTime4 = field(line, 6);
		audioTime5 = field(line, 7);
		cameraMode = camPermission = field(line, 8);
		smileEnabled1 = smilesGroup1 = field(line, 9);
		smileEnabled2 = smilesGroup2 = field(line, 10);
		smileEnabled3 = smilesGroup3 = field(line, 11);
		smileEnabled4 = smilesGroup4 = field(line, 12);
		smileEnabled5 = smilesGroup5 = field(line, 13);
		allSmilesEnabled = field(line, 14);
		// The inverse of field 14: "1" gives "0", and any other value gives "1".
		smilesDisabled = allSmilesEnabled.equals("1") ? "0" : "1";
		privateMode = privatePermission = field(line, 15);
		privateSwitch = field(line, 16);
		settingsSwitch1 = field(line, 17);
		settingsSwitch2 = field(line, 18);
		roomDescription = field(line, 19);
		roomImage = field(line, 20);
		openRoomMode = doorMode = field(line, 21);
		openRoomText = field(line, 22);
		// The name comes from the login reply, not from this line.
		infoRoomName = roomName;
		infoRoomNumber = field(line, 23);
		infoUsers = field(line, 24);
		// Field 24 must be a whole number; parseInt throws on anything else, and the assignments
		// after it then do not run.
		infoUserCount = Integer.parseInt(infoUsers);
		permissions = userPermissions = clientType = field(line, 25);
		roomFlags = field(line, 26);
		// Copies my login rank, not a settings field.
		roomRank = userRank;
		infoOwner = field(line, 27);
		infoStartDate = field(line, 28);
		roomEndDate = field(line, 29);
		infoCapacity = field(line, 30);
		infoCategory = field(line, 31);
		infoCountry = field(line, 32);
		infoMembers = field(line, 33);
		infoAdmins = field(line, 34);
		infoSuperAdmins = field(line, 35);
		infoMasters = field(line, 36);
		if (roomVisible && currentRoom != null) {
			URoom.applyTheme();
			URoom.updateControls();
		}
	}

	/** **User(Info)**: 00 name, 01 address (hex digits), 02 device, 03 model (the technical info of the user menu). */
	static void userInfo(String line) {
		// A user not in the list is ignored.
		int at = userNames.indexOf(field(line, 0));
		if (at >= 0) {
			userIps.set(at, field(line, 1));
			userDevices.set(at, field(line, 2));
			userDetails.set(at, field(line, 2));
			userInfos.set(at, field(line, 3));
		}
	}

	/**
	 * **User(Mute)**: 00 name, 01-04 muted in public, private, audio, camera ("1"); when mine, what I may send (muted
	 * in public: no text, clip or raised hand).
	 */
	static void userMuted(String line) {
		String name = field(line, 0);
		if (name.equals(userName)) {
			publicBanned = restrictionFlag = field(line, 1);
			privateBanned = field(line, 2);
			micBanned = field(line, 3);
			camBanned = field(line, 4);
		}
		int at = userNames.indexOf(name);
		if (at >= 0) {
			micBlocked1.set(at, field(line, 1));
			micBlocked2.set(at, field(line, 2));
			micBlocked3.set(at, field(line, 3));
			micBlocked4.set(at, field(line, 4));
			userTextMuted.set(at, field(line, 1));
			userPrivateMuted.set(at, field(line, 2));
			userCameraMuted.set(at, field(line, 4));
			usersChanged();
		}
	}

	/**
	 * **Kick(User)**: 00 who, 01 by whom, 02 how (R.array.mod_removed: kicked, blocked, banned). The others
	 * get a notice row (the leave follows); I am back at the login screen.
	 */
	static void kicked(String line) {
		// Field 2 picks the mod_removed entry, for example "1" the second, which is formatted with
		// who and by whom.
		String text = String.format(appContext.getResources().getStringArray(R.array.mod_removed)[Integer.parseInt(field(line, 2))],
				field(line, 0), field(line, 1));
		if (!field(line, 0).equals(userName)) {
			addRoomRow(text, "#000000", "0", "0", "", "MsgServer", "0");
			return;
		}
		// disconnect first retires the session, so no further lines of this connection are handled
		// before the login screen opens.
		disconnect();
		Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
		if (currentRoom != null) {
			currentRoom.startActivity(new Intent(currentRoom, ULoginActivity.class));
			currentRoom.finish();
		}
	}

	/**
	 * **Pupmsg(Pub)** 00 text, 01 alert "1", 02 sender (an announcement); **Pupmsg(pri)** 00 text, 01 sender (a
	 * warning to me); **Get(Info)Us** 00 who read my info; **Mic(Time)** 00 user, 01 "1" the room's time on the
	 * mic or "2" none, 02 by whom. A row in the room; the alert and the warning also pop up.
	 */
	static void noticed(String head, String line) {
		String text = field(line, 0), type = "MsgPublic";
		if (head.equals("**Pupmsg(pri)**")) {
			text = appContext.getString(R.string.mod_warning, field(line, 1), text);
			type = "MsgPrivate";
		}
		if (head.equals("**Get(Info)Us**")) {
			text = appContext.getString(R.string.mod_info_viewed, text);
			type = "MsgServer";
		}
		if (head.equals("**Mic(Time)**")) {
			// Field 1 "2" picks the second mic_time entry; any other value picks the first.
			text = String.format(appContext.getResources().getStringArray(R.array.mod_mic_time)[field(line, 1).equals("2") ? 1 : 0],
					text, field(line, 2));
			type = "MsgServer";
		}
		addRoomRow(text, "#000000", "0", "0", "", type, "0");
		// && binds tighter than ||: a private warning always pops up, and a public announcement
		// only when field 1 is "1".
		boolean alert = type.equals("MsgPrivate") || type.equals("MsgPublic") && field(line, 1).equals("1");
		if (alert && roomVisible && currentRoom != null) {
			// Html.fromHtml strips the markup for the dialog, while the chat row keeps it.
			currentRoom.showMessageDialog(Html.fromHtml(text).toString(), "NULL");
		}
	}

	// the replies of **Mod(NO)** 00 (RoomServer): no right over the target, muted in public, muted in private
	static final int[] MOD_REPLIES = { R.string.err_13, R.string.err_67, R.string.err_68 };

	static void refused(String line) {
		if (currentRoom != null) {
			// Field 0 must be 0, 1 or 2; any other index throws.
			currentRoom.showMessageDialog(appContext.getString(MOD_REPLIES[Integer.parseInt(field(line, 0))]), "NULL");
		}
	}

	// the messages of the users I ignore (the user menu's ignore item keeps them in watchedCameras)
	static boolean ignored(String head, String line) {
		// Only public and private chat lines are filtered, by their fi(00) sender; photos and
		// notices from the same user still arrive.
		return (head.equals("**Msg(All)**") || head.equals("**Msg(Pri)**")) && watchedCameras.contains(fi(line, 0));
	}

	// voice, camera, calls and gifts

	// the room's sound: 16-bit PCM, 8000 Hz mono, in chunks of 40 ms
	static final int AUDIO_RATE = 8000, AUDIO_CHUNK = 640;
	static AudioTrack player, micPlayer;
	/**
	 * Volatile because the recording thread compares it with its own recorder to learn that it was
	 * replaced or stopped.
	 */
	static volatile AudioRecord recorder;
	static boolean callTalking;
	/**
	 * Earliest uptime, in ms, at which the next camera frame may be sent.
	 */
	static long nextFrame;
	static final Handler clock = new Handler(Looper.getMainLooper());

	// a started player, after stopping the one given
	static AudioTrack player(AudioTrack old, boolean on) {
		// The old track is always released, even when on is true, so every call builds a fresh
		// track.
		if (old != null) {
			old.release();
		}
		// Computed from the flags the caller has just set.
		audioPlaying = playerOn || micPlayerOn;
		if (!on) {
			return null;
		}
		// At 8000 Hz and 2 bytes per sample, a 640-byte chunk is 40 ms; the buffer is the larger
		// of the platform minimum and four chunks, 2560 bytes or 160 ms.
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(AudioTrack.getMinBufferSize(AUDIO_RATE,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AUDIO_CHUNK * 4), AudioTrack.MODE_STREAM);
		track.play();
		return track;
	}

	// the recorder runs while I am on the mic or talking in a call
	static void recordIfSpeaking() {
		// States "1" and "-1" both count as speaking; "2" (waiting) does not.
		setRecorder(micState.equals("1") || micState.equals("-1") || callTalking);
	}

	/** **Mic(User)**: 00 name, 01 its mic state ("0" off, "1" on the mic, "-1" the second voice of a two-way talk, "2" waiting). */
	static void micChanged(String line) {
		String name = field(line, 0), state = field(line, 1);
		int at = userNames.indexOf(name);
		if (at >= 0) {
			// For example, state "2" gives mic state "0" with request "1"; state "-1" gives
			// micStates "1" but micFlags "0".
			userMicStates.set(at, state.equals("2") ? "0" : state);
			userMicRequests.set(at, state.equals("2") ? "1" : "0");
			micFlags.set(at, state.equals("1") ? "1" : "0");
			micStates.set(at, state.equals("-1") ? "1" : state); // the admin menu's mic items
		}
		// Only state "1" takes the mic; any other state from its current holder frees it.
		if (state.equals("1")) {
			micOwner = name;
		} else if (micOwner.equals(name)) {
			micOwner = "";
		}
		if (name.equals(userName)) {
			micState = state;
			micEnabled = state.equals("1") || state.equals("-1");
			recordIfSpeaking();
			if (currentRoom != null) {
				URoom.enableMic();
				URoom.updateControls();
			}
		}
		usersChanged();
	}

	/** **Audio**: 00 sender, 01 Base64 PCM; the second voice of a two-way talk plays on the mic player. */
	static void audioIn(String line) {
		int at = userNames.indexOf(field(line, 0));
		// The track is chosen by the sender's mic state in the users list; an unknown sender goes
		// to the main player.
		AudioTrack track = at >= 0 && userMicStates.get(at).equals("-1") ? micPlayer : player;
		// Sound arriving while the matching player is off is dropped.
		if (track != null) {
			byte[] pcm = Base64.decode(field(line, 1), Base64.NO_WRAP);
			track.write(pcm, 0, pcm.length);
		}
	}

	/** **Cam(Btn)**: 00 name, 01 "1" its camera opened / "0" closed. */
	static void camChanged(String line) {
		String name = field(line, 0), open = field(line, 1);
		int at = userNames.indexOf(name);
		if (at >= 0) {
			camStates.set(at, open);
			userCameras.set(at, open);
		}
		if (name.equals(userName)) {
			camEnabled = open.equals("1");
		} else if (name.equals(camUserName) && open.equals("0")) {
			camPopupState(R.string.s_cam4);
		}
		usersChanged();
	}

	/** *ChkCam(XX)*: 00 who asks to watch my camera, 01 its icon, 02 its rank; queued for the request panel. */
	static void camAsked(String line) {
		// Requests only queue up; a second request from the same name is added again.
		camRequestNames.add(field(line, 0));
		camRequestIcons.add(field(line, 1));
		camRequestRanks.add(field(line, 2));
		if (currentRoom != null) {
			URoom.showCamRequest();
		}
	}

	/** *ShoCam(XX)* / *CancelCam(XX)*: 00 the owner of the camera I asked to watch, who let me / refused. */
	static void camAnswered(String head, String line) {
		if (field(line, 0).equals(camUserName)) {
			camPopupState(head.equals("*ShoCam(XX)*") ? R.string.s_cam2 : R.string.s_cam3);
		}
	}

	static void camPopupState(int text) {
		// Needs the popup made by bindRoom; camPopupView stays null until a room screen exists.
		camState = appContext.getString(text);
		((TextView) camPopupView.findViewById(R.id.statecam)).setText(camState);
	}

	/** *ClsCam(XX)*: 00 a viewer who stopped watching my camera. */
	static void camLeft(String line) {
		int at = camViewerNames.indexOf(field(line, 0));
		if (at >= 0) {
			camViewerNames.remove(at);
			camViewerIcons.remove(at);
			camViewerRanks.remove(at);
			URoom.refreshCamViewers();
		}
	}

	/** **Cam(Frame)**: 00 the owner, 01 Base64 JPEG; shown in the popup while I watch that camera. */
	static void camFrame(String line) {
		if (field(line, 0).equals(camUserName)) {
			byte[] jpeg = Base64.decode(field(line, 1), Base64.NO_WRAP);
			((ImageView) camPopupView.findViewById(R.id.camframe))
					.setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
		}
	}

	/** My camera's preview (CameraPreview.setCamera): while someone watches, a frame every 200 ms goes out as **Cam(Frame)**. */
	public static final Camera.PreviewCallback frameSender = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Three gates: my camera is on, someone is watching, and 200 ms have passed since the
			// last frame. At 30 frames a second, that sends about one frame in six.
			if (!camEnabled || camViewerNames.isEmpty() || SystemClock.uptimeMillis() < nextFrame) {
				return;
			}
			nextFrame = SystemClock.uptimeMillis() + 200;
			// The preview size is read for each frame, so the encoder follows a change of preview
			// size.
			Camera.Size size = camera.getParameters().getPreviewSize();
			send("**Cam(Frame)**<Mv(@)Mv>*Sfile00" + Base64.encodeToString(jpeg(data, size.width, size.height), Base64.NO_WRAP)
					+ "*Sfile01");
		}
	};

	// an NV21 preview frame as a JPEG of half its width and height
	static byte[] jpeg(byte[] nv21, int width, int height) {
		// Takes every second pixel of every second row. Output (x, y) reads luma at (2x, 2y). The
		// V/U plane after width*height bytes has one byte pair per 2x2 block, so chroma row y at
		// byte offset 2x belongs to that pixel, V first.
		int w = width / 2, h = height / 2;
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int luma = nv21[2 * y * width + 2 * x] & 0xff, chroma = width * height + y * width + 2 * x;
				int v = (nv21[chroma] & 0xff) - 128, u = (nv21[chroma + 1] & 0xff) - 128;
				// Full-range BT.601 conversion; level clamps each channel, so luma 250 with v 100
				// gives red 390, clamped to 255.
				pixels[y * w + x] = Color.rgb(level(luma + 1.402f * v), level(luma - 0.344f * u - 0.714f * v),
						level(luma + 1.772f * u));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 60, out);
		return out.toByteArray();
	}

	static int level(float value) {
		// The cast truncates toward zero before clamping: 12.9 becomes 12, and -3.5 becomes -3 and
		// then 0.
		return Math.max(0, Math.min(255, (int) value));
	}

	// the floating popup of a watched camera, made for each room screen (CamPopupListener fills and shows it)
	static void makeCamPopup() {
		// Rebuilt only when there is none or it belongs to another activity, so each room screen
		// gets its own popup; -2 is WRAP_CONTENT for both sizes.
		if (currentRoom != null && (camPopupView == null || camPopupView.getContext() != currentRoom)) {
			camPopupView = LayoutInflater.from(currentRoom).inflate(R.layout.cam_popup, null);
			camPopup = new PopupWindow(camPopupView, -2, -2);
		}
	}

	/** **Call(start)**: 00 the other one, 01 "1" when I am the one called (and may accept). */
	static void callStarted(String line) {
		inCall = Boolean.TRUE;
		callPeer = field(line, 0);
		callDuration = 0;
		if (currentRoom != null) {
			URoom.callPanel.setVisibility(View.VISIBLE);
			URoom.callNameText.setText(callPeer);
			URoom.callTimeText.setText("00:00:00");
			URoom.callAcceptButton.setEnabled(true);
			// The accept button shows only on the called side, where field 1 is "1".
			URoom.callAcceptButton.setVisibility(field(line, 1).equals("1") ? View.VISIBLE : View.GONE);
		}
	}

	/** **Call(Accept)**: the sound flows both ways and the call's time runs. */
	static void callAccepted() {
		callTalking = true;
		recordIfSpeaking();
		// Any pending tick is removed before posting, so repeated accepts never run two clocks.
		clock.removeCallbacks(callTick);
		clock.postDelayed(callTick, 1000);
		if (currentRoom != null) {
			URoom.callAcceptButton.setVisibility(View.GONE);
		}
	}

	// each second of a call: its time, and the loudspeaker as the call panel's button asks
	static final Runnable callTick = new Runnable() {
		public void run() {
			callDuration++;
			if (currentRoom != null) {
				// For example, 3725 s shows "01:02:05".
				URoom.callTimeText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", callDuration / 3600,
						callDuration / 60 % 60, callDuration % 60));
			}
			// The loudspeaker is switched at most once a second, and only after speakerChanged was
			// set to TRUE; null counts as no change.
			if (Boolean.TRUE.equals(speakerChanged)) {
				((AudioManager) appContext.getSystemService(AUDIO_SERVICE)).setSpeakerphoneOn(speakerOn);
				speakerChanged = Boolean.FALSE;
			}
			// Reposts itself until callEnded removes it.
			clock.postDelayed(this, 1000);
		}
	};

	/** **Call(end)**: the call is over (or the partner was busy or gone). */
	static void callEnded() {
		inCall = Boolean.FALSE;
		callTalking = false;
		callDuration = 0;
		clock.removeCallbacks(callTick);
		recordIfSpeaking();
		if (currentRoom != null) {
			URoom.callPanel.setVisibility(View.GONE);
			URoom.callNameText.setText("");
			URoom.callTimeText.setText("00:00:00");
			URoom.callAcceptButton.setVisibility(View.VISIBLE);
		}
	}

	/** **Send(Gift)**: 00 sender, 01 receiver ("" the room), 02 amount, 03 my coins after it (when it is mine or for me). */
	static void giftSent(String line) {
		// An empty field 3 leaves UMain.accountCoins as it was.
		if (!field(line, 3).equals("")) {
			UMain.accountCoins = field(line, 3);
		}
		if (currentRoom != null) {
			URoom.showGift(field(line, 2));
		}
	}

	/** **screen(all)** / **screen(Pri)** (fi(00) who took it): a notice row in the room or in our private chat. */
	static void screenTaken(String head, String name) {
		String html = name + " " + appContext.getString(R.string.room_screen);
		if (head.equals("**screen(all)**")) {
			addRoomRow(html, "#000000", iconOf(name), "0", "", "screen", name);
			return;
		}
		// A private screenshot opens a conversation with the taker if there is none.
		String chatId = chatWith(name, iconOf(name));
		add(PRIVATE_ROWS, html, "#000000", iconOf(name), "0", "", "screen", now(), "", chatId);
		if (currentRoom != null) {
			currentRoom.onPrivateMessage(privMsgNames, privMsgColors, privMsgIcons, privMsgStyles, privMsgTexts,
					privMsgTypes, privMsgTimes, "screen", chatId, privMsgImages);
		}
	}

	/** Called by URoom.dismissReconnectDialog after a reconnect: the login reply has rebuilt the users. */
	public static void rejoin() {
		usersChanged();
		URoom.resetUsersAdapter();
	}

	/** Drops the connection; the session logs in again as after a lost connection. */
	public static void restart() {
		// Only the socket is closed. The reader's read fails, readConnection returns, and
		// runSession, still the current session with its flags set, logs in again.
		closeLater(socket);
	}

	/** Starts or stops the player of the room's sound (the speaker on the mic, a call's partner). */
	public static void setPlayer(Boolean on) {
		playerOn = on;
		// playerOn is set first because player() computes audioPlaying from it.
		player = player(player, on);
	}

	/** Starts or stops the player of the second voice of a two-way talk. */
	public static void setMicPlayer(Boolean on) {
		micPlayerOn = on;
		micPlayer = player(micPlayer, on);
	}

	/** Starts or stops capturing the microphone; while on, each chunk goes to the server as an **Audio** line. */
	public static void setRecorder(Boolean on) {
		recorderOn = on;
		// Turning off only drops the reference; the recording thread then sees recorder != record
		// and leaves its loop.
		if (!on) {
			recorder = null;
		}
		// Already recording: another on keeps the same recorder and thread.
		if (!on || recorder != null) {
			return;
		}
		// Published before its thread starts, so a stop that comes first ends that thread at its
		// first loop check.
		final AudioRecord record = recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(AudioRecord.getMinBufferSize(
						AUDIO_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), AUDIO_CHUNK * 4));
		new Thread(new Runnable() {
			public void run() {
				byte[] pcm = new byte[AUDIO_CHUNK];
				// without the microphone permission (a call asks for none) there is nothing to record
				if (record.getState() == AudioRecord.STATE_INITIALIZED) {
					record.startRecording();
				}
				// The loop also ends at once when recording never started, since the state is then
				// not RECORDSTATE_RECORDING.
				while (recorder == record && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					int n = record.read(pcm, 0, pcm.length);
					if (n > 0) {
						// Each chunk of up to 640 bytes (40 ms) becomes one Audio line in the
						// outbox.
						send("**Audio**<Mv(@)Mv>*Sfile00" + Base64.encodeToString(pcm, 0, n, Base64.NO_WRAP) + "*Sfile01");
					}
				}
				// The thread that used the recorder releases it once its loop ends.
				record.release();
			}
		}).start();
	}

	/** The exit dialogs let go of the mic: recording stops. */
	public static void setMicEnabled(boolean on) {
		micEnabled = on;
		setRecorder(on);
	}

	/** Whether my camera's frames go out (the exit dialogs let go of it). */
	public static void setCamEnabled(boolean on) {
		camEnabled = on;
	}

	public static void stopAudio() {
		setPlayer(Boolean.FALSE);
		setMicPlayer(Boolean.FALSE);
	}

	/** Shows the prepared welcome (URoom.sendWelcome) as the room's WELCOME row. */
	public static void showWelcome(String html) {
		addRoomRow(html, "#000000", "0", "0", "", "WELCOME", "0");
	}

	/** Clears, on this device, the public text ("0") or the conversation with user. */
	public static void clearChat(String user) {
		if (user.equals("0")) {
			textCleared();
			return;
		}
		int row = chatUsers.indexOf(user);
		if (row >= 0) {
			String chatId = chatIds.get(row);
			// Walks backwards, so removing a row does not shift the indexes still to be visited.
			for (int i = privMsgChatIds.size() - 1; i >= 0; i--) {
				if (privMsgChatIds.get(i).equals(chatId)) {
					remove(PRIVATE_ROWS, i);
				}
			}
			chatTexts.set(row, "");
			reopenChat(chatId);
		}
	}

	// the value after marker *SfileNN of a server line (up to the next marker)
	static String field(String line, int n) {
		// For example, field(line, 2) on "*Sfile01a*Sfile02bc*Sfile03" gives "bc"; a missing start
		// marker gives "", and a missing end marker gives the rest of the line.
		return between(line, String.format("*Sfile%02d", n), String.format("*Sfile%02d", n + 1));
	}

	// the value after marker fi(NN)le of a chat line
	static String fi(String line, int n) {
		// For example, fi(line, 0) on "fi(00)lehifi(01)le" gives "hi".
		return between(line, String.format("fi(%02d)le", n), String.format("fi(%02d)le", n + 1));
	}

	static String between(String line, String start, String end) {
		int from = line.indexOf(start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		// The end marker is searched only after the start, so an earlier copy of it is ignored.
		int to = line.indexOf(end, from);
		return to < 0 ? line.substring(from) : line.substring(from, to);
	}

	static String now() {
		// 24-hour hours and minutes with English digits, whatever the device locale.
		return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
	}

	static void add(List<List<String>> rows, String... values) {
		// values needs at least as many entries as rows has lists; any extra values are ignored.
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).add(values[i]);
		}
	}

	static void remove(List<List<String>> rows, int at) {
		for (List<String> list : rows) {
			// at is an int, so List.remove(int) removes by index rather than by value.
			list.remove(at);
		}
	}

	static void clear(List<List<String>> rows) {
		for (List<String> list : rows) {
			list.clear();
		}
	}

	// the emoji pages' taps: the code becomes the newest recent smiley (recentSmiley01), the others
	// move back one place and a repeat of the code leaves the list
	public void onEmojiSelected(String code) {
		String carry = code;
		try {
			// Walks the 48 slots: each takes the carried code and passes its old one on. With
			// slots "a", "b", "c", tapping "b" puts "b" in slot 1 carrying "a"; slot 2 takes "a"
			// and its old "b" equals the code, so the walk stops and the list reads "b", "a", "c".
			// An old empty slot ends the walk, and the 48th code drops off.
			for (int i = 1; i <= 48 && !carry.equals(""); i++) {
				// getField needs the slots to be public; a name it cannot find throws and is
				// caught below.
				Field slot = BroadcastService.class.getField(String.format("recentSmiley%02d", i));
				String old = (String) slot.get(null);
				slot.set(null, carry);
				if (old.equals(code)) {
					break;
				}
				carry = old;
			}
			SmileyFragment.refreshSmileys(currentRoom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// URoom.onCreate registers itself; its notifications reopen that activity
	public void registerActivity(Class<?> activityClass) {
		bindRoom();
	}

	// the room screen serves the dialogs and chats that other files reach through roomScreen
	static void bindRoom() {
		roomScreen = currentRoom;
		makeCamPopup();
	}
}
