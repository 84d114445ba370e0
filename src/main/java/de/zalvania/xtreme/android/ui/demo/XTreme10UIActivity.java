package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.AnimContext;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.demo.util.ConnectHelper;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.MeineServerMessage;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.SaveGameObject;
import de.zalvania.xtreme.android.ui.demo.util.ScreenAdvertisement;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.android.ui.demo.util.VerbindungsAufbau;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.SocketServerDiscoveryClient;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import android.graphics.Color;
import android.provider.Settings;
import de.zalvania.xtreme.phase.Phase;
import de.zalvania.xtreme.util.Util;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import android.content.Intent;
import de.zalvania.xtreme.android.ui.demo.util.Ablageort;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.phase.Legevariante;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.batch.SpriteGroup;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.HilfsKlasseAusteilen;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.LoopModifier;
import de.zalvania.xtreme.android.ui.demo.util.FaecherModifier;
import de.zalvania.xtreme.android.ui.demo.util.HandkartenModifier;
import java.util.Iterator;
import java.util.List;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import static de.zalvania.xtreme.android.ui.demo.util.UIContext.context;
import de.zalvania.xtreme.karten.WertKarte;
import de.zalvania.xtreme.phase.Stapel;
import de.zalvania.xtreme.Kartenstapel;
import de.zalvania.xtreme.phase.Strasse;
import de.zalvania.xtreme.util.Farbe;
import de.zalvania.xtreme.android.ui.demo.util.HilfsListe;
import de.zalvania.xtreme.android.ui.demo.util.HilfsListeStapelKI;
import de.zalvania.xtreme.android.ui.demo.util.HilfsListeAnlegen;
import de.zalvania.xtreme.android.ui.demo.util.InfoAnlage;
import java.util.Random;
import java.io.IOException;
import android.view.KeyEvent;
import javax.microedition.khronos.opengles.GL10;
import org.anddev.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.anddev.andengine.util.HorizontalAlign;
import android.opengl.GLES20;
import de.zalvania.xtreme.android.ui.demo.util.Highscore;
import android.provider.Settings.Secure;
import de.zalvania.xtreme.multiplayer.server.ConnectionCloseServerMessage;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData.DefaultDiscoveryData;
import org.anddev.andengine.extension.multiplayer.protocol.util.IPUtils;
import org.anddev.andengine.extension.multiplayer.protocol.util.WifiUtils;
import org.anddev.andengine.util.Debug;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.ClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

/**
 * Game screen that implements both the client and the server message flag interfaces, so the same
 * activity can run on either side of a multiplayer game. It also handles menu clicks and scene
 * touches.
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity
        implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener,
        ClientMessageFlags, ServerMessageFlags {

/**************************Menü *****************************/

    protected static final int SAVE_GAME = 1;
    protected static final int QUIT = 2;
    protected static final int FORWARD_GAME = 0;

    /**
     * Discovery uses its own port, separate from SERVER_PORT and LOCAL_PORT.
     */
    private static final int DISCOVERY_PORT = 11011;

    private static final short FLAG_MESSAGE_SERVER_SEND_MESSAGE = 1;

    private static final short FLAG_MESSAGE_CLIENT_SEND_MESSAGE = 2;

    /**
     * Port that initClient uses in onLoadEngine to reach the server.
     */
    private static final int SERVER_PORT = 11010;
    private static final int LOCAL_PORT = 11012;
    protected String mServerIP;

    private static boolean lautsprecherGeklickt = false;

	/**
	 * Percentage from 0 to 100 that a beginner AI plays its intended move.
	 */
    private static double wahrscheinlichkeitKIRichtig = 75;

	/**
	 * Static, so the value is shared across instances. It is set to true at round end in
	 * multiplayer.
	 */
	/**
	 * Static, so it is shared by every instance. True while a buffered network message is
	 * being processed.
	 */
	/**
	 * Static, so the busy flag is shared by all instances and outlives this activity.
	 */
    /**
     * This and the following public static flags belong to the class, not to an instance. Their
     * values survive a new instance of the activity and can be set from other classes.
     */
    public static boolean beschaeftigt = false;


	/** IPAdresse Zentralserver **/
    /**
     * Default address, replaced in onLoadEngine for multiplayer without wifi.
     */
    private static String SERVER_IP = "203.0.113.10";

	/**
	 * Static settings shared across instances. Every onLoadResources call overwrites them from the
	 * save, the database or the host.
	 */
	/**
	 * When true, every player advances one step per round, whether or not they laid down.
	 */
	/**
	 * These rule options are static, so every instance shares them, and each start message carries
	 * their values at the time it is sent.
	 */
    public static boolean gemeinsameStufen = false;
    public static boolean schwereKI = false;
    public static boolean anfaengerKI = false;


    /**
     * Both card types start enabled.
     */
    public static boolean mitJoker = true;
    public static boolean mitAussetzen = true;

    public static boolean austeilenAktiv = false;

	/**
	 * Set before a deliberate reconnect so that onTerminated does not finish the activity.
	 */
    private boolean isNeueIP = false;

    private static Sprite menschSpieler1, menschSpieler2, menschSpieler3, computerSpieler1, computerSpieler2, computerSpieler3;
	/**
	 * Static, so these sprites are read through the class from datenEmpfangen. Seats 1 to 3 match
	 * namespieler1 to namespieler3.
	 */
	/**
	 * Static, so these sprites are shared by every instance of the activity and outlive it until
	 * replaced.
	 */
    public static Sprite spieler1ScheinBack, spieler2ScheinBack, spieler3ScheinBack;


	/**
	 * Round data received from the server. On a client it must be set before doRundeBeendet runs.
	 */
	// Zentrales DatenobjektKommunikation
	/**
	 * Must be set before RUNDEBEENDET or SPIELENDE arrives, because that branch reads
	 * getIchIndex() from it.
	 */
	/** Erste Handkarten **/
    private volatile InitialesKartenObjekt iniObj = null;

	/**
	 * Incoming moves wait here in order; the head is the one being played.
	 */
	/** Empfangene Befehle, die noch abgearbeitet werden **/
    /**
     * Buffer of multiplayer handovers. It starts empty, never null. Synchronized, because the
     * connection threads add to it while the update thread works through it.
     */
    private List<UebergabeMehrspieler> wlanPuffer = Collections.synchronizedList(new ArrayList<UebergabeMehrspieler>());

    private String iniObjString = null;

	/**
	 * While true, a MACHWASKI takeover only changes the seat and does not trigger an AI move.
	 */
    private boolean rundeEnde = false;

    private boolean rundeBeendet;

	/**
	 * Join requests collected between calls to sendInitialData(). Each one is handled once, and
	 * the list is emptied afterwards.
	 */
	/**
	 * Clients that are connected but not yet placed in the game. Entries are removed when such a
	 * client disconnects.
	 */
    private ArrayList<VerbindungsAufbau> verbindungsVersuche = new ArrayList<VerbindungsAufbau>();

    private boolean verbunden = false;

	/**
	 * Held until the first call of doRundeBeendetNachAusteilen and then replayed.
	 */
    /**
     * Command list. It starts empty, never null.
     */
    private ArrayList<MeineServerMessage> befehlListe = new ArrayList<MeineServerMessage>();

    private ArrayList<ConnectHelper> connectHelperListe = new ArrayList<ConnectHelper>();

    private boolean spielBereit = false;

	/**
	 * Set only in single play when player 0's avatar name matches case-insensitively. It is passed
	 * to zeichneAlles.
	 */
    private boolean IDDQD = false;


    protected MenuScene mMenuScene;

    private Camera cam;

	/**
	 * Created with the activity as context while the field is initialised.
	 */
	/**
	 * Created during field initialisation with this activity, before any lifecycle callback has
	 * run.
	 */
	/** Speicherung der Mehrspielerdaten **/
    //Initialisiere die Database
    public DataBase dataBase = new DataBase(this);

	/** for multiplayer **/
	/* MULTYPLAYER */
    private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();

	/** Multiplayer */
    private ServerConnector<SocketConnection> mServerConnector;
    private SocketServer<SocketConnectionClientConnector> mSocketServer;
    private SocketServerDiscoveryClient<IDiscoveryData.DefaultDiscoveryData> mSocketServerDiscoveryClient;
	/* Wlan: */
    private SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> mSocketServerDiscoveryServer;

    private ScreenAdvertisement mAdvertisement;

	/**
	 * This must be one of the four avatar keys used in createInfoScene.
	 */
    private String myAvatar;
    private String myName;


    // SaveGame

    private SaveGameObject sg = null;
    private boolean normaleGeschwindigkeit = false;
	/**
	 * Id of the player's entry. The screen highlights only the highscore row with this id.
	 */
    private int lastId = 0;
	/**
	 * Durations; the defaults equal normal speed. onLoadResources reassigns all four from the
	 * speed setting.
	 */
	/**
	 * Animation durations in seconds.
	 */
	/**
	 * Duration in seconds of the Aussetzen animation.
	 */
	/**
	 * Durations in seconds: kurz for returning and pile moves, mittel for the meld fan.
	 */
    /* Delays for animations */
    float kurz = 0.3f;
    float mittel = 0.5f;
	// Geschwindigkeit für Animationen allgemein
	// (Austeilen)
    float lang = 0.8f;
    float aussetzdauer = 1.0f;
    private boolean touchEnabled = true;
    private boolean isAudioAnimationRunning = false;



    private boolean isAudioVisible = false;
    private boolean isMusicPlaying = false;


    /**
     * Avatar lookups are keyed by avatar name. A missing key yields null from HashMap.get.
     */
    private HashMap<String, Sprite> availableAvatars = new HashMap<String, Sprite>();
    private HashMap<String, Sprite> availableAvatarsInfo = new HashMap<String, Sprite>();
	/**
	 * Static, so it is shared by all instances of the activity.
	 */
    /**
     * Static, so every instance shares this map and its content stays after the activity ends.
     */
    public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();

	/**
	 * Avatar sprites keyed by player name, except the local player's, which is keyed by myAvatar.
	 */
    private HashMap<String, AnimatedSprite> availableRBAvatars = new HashMap<String, AnimatedSprite>();

	/**
	 * These maps are fields, so each new scene overwrites the entries of the previous one.
	 */
    private HashMap<String, AnimatedSprite> availableSBAvatars = new HashMap<String, AnimatedSprite>();

    private HashMap<String, AnimatedSprite> availableSB2Avatars = new HashMap<String, AnimatedSprite>();

    /**
     * Tickers are keyed by an Integer. A second put with the same key replaces the earlier ticker.
     */
    private HashMap<Integer, TickerText> ticker = new HashMap<Integer, TickerText>();

    private HashMap<String, Sprite> placeSign = new HashMap<String, Sprite>();

    private ArrayList<String> avatars = new ArrayList<String>();

	/**
	 * A dedicated Joker instance that stands as the key for the card back in the texture map.
	 */
	/**
	 * A face-down Joker used only as the key for the card-back texture.
	 */
    private Karte rueckSeite = new Joker(true);

    public ArrayList<AnimContext> animationen = new ArrayList<AnimContext>();


	/**
	 * All three maps are keyed "step" plus the step number and must hold the same keys.
	 */
    private HashMap<String, Text> stepText = new HashMap<String, Text>();
    private HashMap<String, Text> stepDescText = new HashMap<String, Text>();

    private HashMap<String, Sprite> stepHakenSprite = new HashMap<String, Sprite>();

	/**
	 * Index 0 is the local player, and indices 1 to 3 are players 1 to 3 of the spieler list.
	 */
	//DialogObjekte
	/** Namen der Spieler zum Anzeigen **/
    private ArrayList<ChangeableText> textNameSpielerInfo = new ArrayList<ChangeableText>();
    private ArrayList<ChangeableText> textPunkteSpielerInfo = new ArrayList<ChangeableText>();
    private ArrayList<ChangeableText> textStufeSpielerInfo = new ArrayList<ChangeableText>();


	/**
	 * Non-null while a skip card waits for a target player to be tapped.
	 */
    private Aussetzen aussetzKarte = null;

	/**
	 * Horizontal growth of a status line per phase reached.
	 */
	//0-3 Spieler0-3
	/**
	 * Added to a status line's end point each time a player passes a step.
	 */
	/**
	 * This is the status line length per phase, set at the end of createInfoScene from the border
	 * width divided by the phase count.
	 */
    private float lineSteps = 0;


	/**
	 * There is one status line per player slot, in the same order as the name, level and score
	 * lists.
	 */
    private ArrayList<Line> lineStatusArray = new ArrayList<Line>();

    private boolean spielBeendet = false;
	/**
	 * Ranking order: lowest rank first, best last. The index selects the sign or podium position.
	 */
    private ArrayList<Spieler> sieger = new ArrayList<Spieler>();


	// CARDS
    ZalvaniaBitmapTextureAtlas mCardDeckTexture;
	/**
	 * Filled in onLoadResources with one region per card from Util.getAlleKarten(), plus the card
	 * back.
	 */
    /**
     * Map from each card to its texture region in mCardDeckTexture.
     */
    private HashMap<Karte, TextureRegion> mCardTotextureRegionMap;

    private ZalvaniaBitmapTextureAtlas mFont20Texture;
    private Font mFontZalvania20;

    private ZalvaniaBitmapTextureAtlas mFont26Texture;
    private Font mFontZalvania26;

    private ZalvaniaBitmapTextureAtlas mFont34Texture;
    private Font mFontZalvania34;

    private ZalvaniaBitmapTextureAtlas mFont40Texture;
    private Font mFontZalvania40;

    private ZalvaniaBitmapTextureAtlas mFont48Texture;
    private Font mFontZalvania48;

    private TiledTextureRegion rbSarahTiledTextureRegion;
    private TextureRegion mSarahTextureRegion;
    private TiledTextureRegion rbHorstTiledTextureRegion;
    private TextureRegion mHorstTextureRegion;
    private TiledTextureRegion rbHeidiTiledTextureRegion;
    private TextureRegion mHeidiTextureRegion;
    private TiledTextureRegion rbBerndTiledTextureRegion;
    private TextureRegion mBerndTextureRegion;

    private TextureRegion mSarahScheinTextureRegion;
    private TextureRegion mHorstScheinTextureRegion;
    private TextureRegion mHeidiScheinTextureRegion;
    private TextureRegion mBerndScheinTextureRegion;

    private ChangeableText meinname;
	/* Elemente der GUI: */
    private ChangeableText namespieler1;
    private ChangeableText namespieler2;
    private ChangeableText namespieler3;

    private Text fortsetzen;
    private TextureRegion mScheinkarteeinzelnTextureRegion;

    //BackgroundMenu
    private TextureRegion mBackgroundMenuTextureRegion;

    //BackgroundTexture
    private TextureRegion mBackgroundTextureRegion;
    private TextureRegion mBackgroundRundeBeendetTextureRegion;
    private TextureRegion mPlayTextureRegion;
    private TextureRegion mPauseTextureRegion;
    private TextureRegion mStopTextureRegion;

    private TextureRegion mForwardTextureRegion;
    private TextureRegion mBackwardTextureRegion;

    private TextureRegion mSpeakerTextureRegion;

    //ComputerSpieler
    private TextureRegion mComputerSpieler;

    //MenschSpieler
    private TextureRegion mMenschSpieler;

    protected Scene mInfoScene;
	/** Keine Haupt - Szene. */
    protected Scene mRundeBeendetScene;

    //AbwurfButton
    private TextureRegion mAbwurfbuttonTextureRegion;

    private TextureRegion goldSignTextureRegion;
    private TextureRegion silverSignTextureRegion;
    private TextureRegion bronceSignTextureRegion;
    private TextureRegion withoutSignTextureRegion;
    private TextureRegion treppeTextureRegion;

    private TextureRegion mSiebengleichefarbeTextureRegion;
    private TextureRegion mNeunerfolgeTextureRegion;
    private TextureRegion mAchterfolgeTextureRegion;
    private TextureRegion mFuenferfolgeTextureRegion;
    private TextureRegion mViererfolgeTextureRegion;
    private TextureRegion mVierlingTextureRegion;
    private TextureRegion mFuenflingTextureRegion;
    private TextureRegion mDrillingTextureRegion;
    private TextureRegion mViergleichefarbeTextureRegion;

    private TextureRegion mAudioBackTextureRegion;

    private Spieler werGeklickt;

    private Sprite spieler1Back, spieler2Back, spieler3Back;
    private Sprite spieler1ScheinAussetzenBack, spieler1AussetzenDunkel, spieler1Aussetzen;
    private Sprite spieler2ScheinAussetzenBack, spieler2AussetzenDunkel, spieler2Aussetzen;
    private Sprite spieler3ScheinAussetzenBack, spieler3AussetzenDunkel, spieler3Aussetzen;
    private Sprite ichScheinAussetzenDunkelBack, ichScheinAussetzenBack;

    private boolean spieler0beendetPhase, spieler1beendetPhase, spieler2beendetPhase, spieler3beendetPhase, spielerBeendetPhase;

    private TextureRegion mAussetzenRegion, mAussetzenDunkelRegion, mIchScheinAussetzenDunkelRegion, mIchScheinAussetzenRegion, mSpielerbackScheinAussetzenRegion, mSpielerbackScheinRegion, mSpielerbackRegion;
    private TextureRegion mHakenRegion;

    private Sprite forwardSprite;
    private Sprite backwardSprite;
    private Sprite playSprite;
    private Sprite stopSprite;
    private Sprite pauseSprite;
    private Sprite speakerSprite;
    private Sprite backSprite;

    private Sprite scheinZiehstapel, scheinAblagestapel;

    private TimerHandler spriteTimerHandler;
    private Sprite vierling, fuenfling, drilling, vierling2;
    private Sprite achterfolge, neunerfolge, fuenferfolge, viererfolge;
    private Sprite viergleichefarbe, siebengleichefarbe;
	/** Alle Sprites/TextureRegions */
    private Sprite abwurfbutton;


	// Benötigte Elemente für Spielende
    private Engine mEngine;


	/**
	 * karte1Pulse runs on the draw-pile top, karte2Pulse on the discard-pile top.
	 */
    /**
     * Both pulse modifiers start null until a pulse is created.
     */
    private LoopEntityModifier karte1Pulse = null, karte2Pulse = null;

    /**
     * The message pool is set up in the constructor, before any lifecycle callback, so it is ready
     * when onLoadEngine calls initClient.
     */
    public XTreme10UIActivity() {
        initMessagePool();
    }


    @Override
    public Engine onLoadEngine() {

        // The launching intent must carry extras: getExtras() returns null for an intent without
        // any, and this line would then throw before the engine exists.
        loadGame = getIntent().getExtras().getBoolean("loadGame");
        // Only multiplayer without wifi reads the address from the database. Both roles then share
        // the stored SERVER_IP, and the server side also connects to it as a client on
        // SERVER_PORT.
        if(multiplayer && !wifi)
        {
            // SERVER_IP is static, so the stored address also stays in place for later instances
            // of this activity.
            SERVER_IP = dataBase.getMultiplayerIP();
            if ( server )
            {
                this.initClient(SERVER_IP, XTreme10UIActivity.SERVER_PORT);
            }
            else
            {
                showDialog(2);
            }

        }



        mAdvertisement = new ScreenAdvertisement(this, R.id.game_ad);
        showAd();

        // These static sizes are set before the Camera below is built from them, and other classes
        // read the same values. All layout is done in these 480 by 800 units.
        UIConstants.CAMERA_WIDTH = 480;
        UIConstants.CAMERA_HEIGHT = 800;

        cam = new Camera(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT);

        // Full screen, fixed portrait. FillResolutionPolicy stretches the 480 by 800 camera to the
        // whole display without keeping the aspect ratio.
        EngineOptions opt = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
                new FillResolutionPolicy(), cam);

        // Vertex buffer objects are switched off, so rendering does not use that OpenGL extension.
        opt.getRenderOptions().disableExtensionVertexBufferObjects();
        // Touch events are delivered on the engine's update thread, so scene touch handlers run in
        // turn with entity updates and can change sprites and scenes directly.
        opt.getTouchOptions().setRunOnUpdateThread(true);

        // The engine is also kept in a field, so it can be reached after onLoadEngine returns.
        mEngine = new Engine(opt);
        return mEngine;
    }


    @Override
    public void onLoadComplete() {

        if (multiplayer) {
            if(server && !wifi){

                // Once loading completes, only the non-wifi server puts mInfoScene over the main
                // scene. UIContext.context must already point to the running context at this
                // point.
                UIContext.context.getmMainScene().setChildScene(mInfoScene);
            }
        }

    }

	
	/**
	 * Loads graphics and fonts, picks the settings and builds the game context, then slices the
	 * card atlas. The speed values and card regions are set only after the context exists.
	 */
	@Override
	public void onLoadResources()
	{
		// Reset first so an error left from an earlier session does not end the waiting loops
		// below at once.
		errorVerbindung = false;
		// Fonts
		this.mFont48Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont20Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont26Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont34Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont40Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// The base paths must be set before any createFromAsset call. Asset names below resolve
		// under gfx/ and font/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		
		this.mFontZalvania40 = FontFactory.createFromAsset(this.mFont40Texture, this, "zalvania.ttf", 40, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont40Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania40);
		
		this.mFontZalvania48 = FontFactory.createFromAsset(this.mFont48Texture, this, "zalvania.ttf", 48, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont48Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania48);
		
		this.mFontZalvania34 = FontFactory.createFromAsset(this.mFont34Texture, this, "zalvania.ttf", 34, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont34Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania34);
		
		this.mFontZalvania20 = FontFactory.createFromAsset(this.mFont20Texture, this, "zalvania.ttf", 20, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont20Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania20);
		
		this.mFontZalvania26 = FontFactory.createFromAsset(this.mFont26Texture, this, "zalvania.ttf", 26, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont26Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania26);
		
		// Hintergrundbild
		ZalvaniaBitmapTextureAtlas mBackgroundTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, this, "spielflaeche.png", 0, 0);
		// The backgrounds use 576 by 1024 of a 1024 by 1024 atlas.
		this.mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(mBackgroundTexture, 0, 0, 576, 1024,true);
		this.mEngine.getTextureManager().loadTexture(mBackgroundTexture);
		
		// Treppe
		ZalvaniaBitmapTextureAtlas mTreppeTexture = new ZalvaniaBitmapTextureAtlas(512, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTreppeTexture, this, "treppe.png", 0, 0);
		this.treppeTextureRegion = TextureRegionFactory.extractFromTexture(mTreppeTexture, 0, 0, 300, 150,true);
		this.mEngine.getTextureManager().loadTexture(mTreppeTexture);

		// Symbole fuer Computer- und Menschspieler
		ZalvaniaBitmapTextureAtlas mComputerTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mComputerTexture, this, "nexus.png", 0, 0);
		this.mComputerSpieler = TextureRegionFactory.extractFromTexture(mComputerTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mComputerTexture);	
		ZalvaniaBitmapTextureAtlas mMenschTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenschTexture, this, "mensch.png", 0, 0);
		this.mMenschSpieler = TextureRegionFactory.extractFromTexture(mMenschTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mMenschTexture);
		
		// Hintergrundbild Runde beendet
		ZalvaniaBitmapTextureAtlas mRundeBeendetTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mRundeBeendetTexture, this, "menu.png", 0, 0);
		this.mBackgroundRundeBeendetTextureRegion = TextureRegionFactory.extractFromTexture(mRundeBeendetTexture, 0, 0, 576, 1024,true);
		this.mEngine.getTextureManager().loadTexture(mRundeBeendetTexture);
		// Hintergrundbild Menu
		ZalvaniaBitmapTextureAtlas mBackgroundMenuTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundMenuTexture, this, "back.png", 0, 0);
		this.mBackgroundMenuTextureRegion = TextureRegionFactory.extractFromTexture(mBackgroundMenuTexture, 0, 0, 576, 1024,true);
		this.mEngine.getTextureManager().loadTexture(mBackgroundMenuTexture);
		
		// Phasenbilder
		ZalvaniaBitmapTextureAtlas mDrillingTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDrillingTexture, this, "drilling.png", 0, 0);
		this.mDrillingTextureRegion = TextureRegionFactory.extractFromTexture(mDrillingTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mDrillingTexture);
		
		ZalvaniaBitmapTextureAtlas mVierlingTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mVierlingTexture, this, "vierling.png", 0, 0);
		this.mVierlingTextureRegion = TextureRegionFactory.extractFromTexture(mVierlingTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mVierlingTexture);
		
		ZalvaniaBitmapTextureAtlas mFuenflingTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFuenflingTexture, this, "fuenfling.png", 0, 0);
		this.mFuenflingTextureRegion = TextureRegionFactory.extractFromTexture(mFuenflingTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mFuenflingTexture);
		
		ZalvaniaBitmapTextureAtlas mViererfolgeTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mViererfolgeTexture, this, "viererfolge.png", 0, 0);
		this.mViererfolgeTextureRegion = TextureRegionFactory.extractFromTexture(mViererfolgeTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mViererfolgeTexture);
		
		ZalvaniaBitmapTextureAtlas mFuenferfolgeTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFuenferfolgeTexture, this, "fuenferfolge.png", 0, 0);
		this.mFuenferfolgeTextureRegion = TextureRegionFactory.extractFromTexture(mFuenferfolgeTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mFuenferfolgeTexture);
		
		ZalvaniaBitmapTextureAtlas mViergleichefarbeTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mViergleichefarbeTexture, this, "viergleichefarbe.png", 0, 0);
		this.mViergleichefarbeTextureRegion = TextureRegionFactory.extractFromTexture(mViergleichefarbeTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mViergleichefarbeTexture);
		
		ZalvaniaBitmapTextureAtlas mAchterfolgeTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAchterfolgeTexture, this, "achterfolge.png", 0, 0);
		this.mAchterfolgeTextureRegion = TextureRegionFactory.extractFromTexture(mAchterfolgeTexture, 0, 0, 360, 128,true);
		this.mEngine.getTextureManager().loadTexture(mAchterfolgeTexture);
		
		ZalvaniaBitmapTextureAtlas mNeunerfolgeTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mNeunerfolgeTexture, this, "neunerfolge.png", 0, 0);
		this.mNeunerfolgeTextureRegion = TextureRegionFactory.extractFromTexture(mNeunerfolgeTexture, 0, 0, 360, 128,true);
		this.mEngine.getTextureManager().loadTexture(mNeunerfolgeTexture);
		
		ZalvaniaBitmapTextureAtlas mSiebengleichefarbeTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSiebengleichefarbeTexture, this, "siebengleichefarbe.png", 0, 0);
		this.mSiebengleichefarbeTextureRegion = TextureRegionFactory.extractFromTexture(mSiebengleichefarbeTexture, 0, 0, 360, 128,true);
		this.mEngine.getTextureManager().loadTexture(mSiebengleichefarbeTexture);
		
		//Abwurfbutton
		ZalvaniaBitmapTextureAtlas mAbwurfbuttonTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAbwurfbuttonTexture, this, "abwerfbutton.png", 0, 0);
		this.mAbwurfbuttonTextureRegion = TextureRegionFactory.extractFromTexture(mAbwurfbuttonTexture, 0, 0, 360, 70,true);
		this.mEngine.getTextureManager().loadTexture(mAbwurfbuttonTexture);	
		
		ZalvaniaBitmapTextureAtlas mScheinkarteeinzelnTexture = new ZalvaniaBitmapTextureAtlas(128, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScheinkarteeinzelnTexture, this, "scheinkarteeinzeln.png", 0, 0);
		this.mScheinkarteeinzelnTextureRegion = TextureRegionFactory.extractFromTexture(mScheinkarteeinzelnTexture, 0, 0, 105, 148,true);
		this.mEngine.getTextureManager().loadTexture(mScheinkarteeinzelnTexture);
		
		//Avatare als gekachelte Regionen
		ZalvaniaBitmapTextureAtlas mBerndRBTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The same image is loaded a second time as a one-tile tiled region in its own atlas,
		// separate from the plain avatar region below.
		this.rbBerndTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBerndRBTexture, this, "bernd.png", 0, 0, 1,1);
		this.mEngine.getTextureManager().loadTexture(mBerndRBTexture);
		
		ZalvaniaBitmapTextureAtlas mHeidiRBTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.rbHeidiTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mHeidiRBTexture, this, "heidi.png", 0, 0, 1,1);
		this.mEngine.getTextureManager().loadTexture(mHeidiRBTexture);
		
		ZalvaniaBitmapTextureAtlas mHorstRBTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.rbHorstTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mHorstRBTexture, this, "horst.png", 0, 0, 1,1);
		this.mEngine.getTextureManager().loadTexture(mHorstRBTexture);
		
		ZalvaniaBitmapTextureAtlas mSarahRBTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.rbSarahTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSarahRBTexture, this, "sarah.png", 0, 0, 1,1);
		this.mEngine.getTextureManager().loadTexture(mSarahRBTexture);

		//Signs
		ZalvaniaBitmapTextureAtlas mSignTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSignTexture, this, "placeAsset.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mSignTexture);
		
		// The sign image holds four 75 by 75 slots side by side at x = 0, 75, 150 and 225. They
		// take up 300 of the 512 pixels.
		this.goldSignTextureRegion = TextureRegionFactory.extractFromTexture(mSignTexture, 0, 0, 75, 75,true);
		this.silverSignTextureRegion = TextureRegionFactory.extractFromTexture(mSignTexture, 75, 0, 75, 75,true);
		this.bronceSignTextureRegion = TextureRegionFactory.extractFromTexture(mSignTexture, 150, 0, 75, 75,true);
		this.withoutSignTextureRegion = TextureRegionFactory.extractFromTexture(mSignTexture, 225, 0, 75, 75,true);
		
		//Avatare
		ZalvaniaBitmapTextureAtlas mBerndTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBerndTexture, this, "bernd.png", 0, 0);
		this.mBerndTextureRegion = TextureRegionFactory.extractFromTexture(mBerndTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mBerndTexture);
		
		ZalvaniaBitmapTextureAtlas mBerndScheinTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBerndScheinTexture, this, "berndschein.png", 0, 0);
		this.mBerndScheinTextureRegion = TextureRegionFactory.extractFromTexture(mBerndScheinTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mBerndScheinTexture);
		
		ZalvaniaBitmapTextureAtlas mHeidiTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHeidiTexture, this, "heidi.png", 0, 0);
		this.mHeidiTextureRegion = TextureRegionFactory.extractFromTexture(mHeidiTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mHeidiTexture);
		
		ZalvaniaBitmapTextureAtlas mHeidiScheinTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHeidiScheinTexture, this, "heidischein.png", 0, 0);
		this.mHeidiScheinTextureRegion = TextureRegionFactory.extractFromTexture(mHeidiScheinTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mHeidiScheinTexture);
		
		ZalvaniaBitmapTextureAtlas mHorstTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHorstTexture, this, "horst.png", 0, 0);
		this.mHorstTextureRegion = TextureRegionFactory.extractFromTexture(mHorstTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mHorstTexture);
		
		ZalvaniaBitmapTextureAtlas mHorstScheinTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHorstScheinTexture, this, "horstschein.png", 0, 0);
		this.mHorstScheinTextureRegion = TextureRegionFactory.extractFromTexture(mHorstScheinTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mHorstScheinTexture);
		
		ZalvaniaBitmapTextureAtlas mSarahTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSarahTexture, this, "sarah.png", 0, 0);
		this.mSarahTextureRegion = TextureRegionFactory.extractFromTexture(mSarahTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mSarahTexture);
		
		ZalvaniaBitmapTextureAtlas mSarahScheinTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSarahScheinTexture, this, "sarahschein.png", 0, 0);
		this.mSarahScheinTextureRegion = TextureRegionFactory.extractFromTexture(mSarahScheinTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mSarahScheinTexture);
		
		//Spielerrueckseiten
		ZalvaniaBitmapTextureAtlas mSpielerBackTexture = new ZalvaniaBitmapTextureAtlas(256, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSpielerBackTexture, this, "spielerback.png", 0, 0);
		this.mSpielerbackRegion = TextureRegionFactory.extractFromTexture(mSpielerBackTexture, 0, 0, 200, 200,true);
		this.mEngine.getTextureManager().loadTexture(mSpielerBackTexture);
		
		ZalvaniaBitmapTextureAtlas mSpieler1BackScheinTexture = new ZalvaniaBitmapTextureAtlas(256, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSpieler1BackScheinTexture, this, "spielerbackschein.png", 0, 0);
		this.mSpielerbackScheinRegion = TextureRegionFactory.extractFromTexture(mSpieler1BackScheinTexture, 0, 0, 200, 200,true);
		this.mEngine.getTextureManager().loadTexture(mSpieler1BackScheinTexture);
		
		ZalvaniaBitmapTextureAtlas mSpieler1BackScheinAussetzenTexture = new ZalvaniaBitmapTextureAtlas(256, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSpieler1BackScheinAussetzenTexture, this, "aussetzenschein.png", 0, 0);
		this.mSpielerbackScheinAussetzenRegion = TextureRegionFactory.extractFromTexture(mSpieler1BackScheinAussetzenTexture, 0, 0, 200, 200,true);
		this.mEngine.getTextureManager().loadTexture(mSpieler1BackScheinAussetzenTexture);
		
		ZalvaniaBitmapTextureAtlas mSpielerBackScheinAussetzenDunkelTexture = new ZalvaniaBitmapTextureAtlas(256, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSpielerBackScheinAussetzenDunkelTexture, this, "aussetzenscheindunkel.png", 0, 0);
		this.mAussetzenDunkelRegion = TextureRegionFactory.extractFromTexture(mSpielerBackScheinAussetzenDunkelTexture, 0, 0, 200, 200,true);
		this.mEngine.getTextureManager().loadTexture(mSpielerBackScheinAussetzenDunkelTexture);
		
		ZalvaniaBitmapTextureAtlas spielerAussetzenTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(spielerAussetzenTexture, this, "aussetzen.png", 0, 0);
		this.mAussetzenRegion = TextureRegionFactory.extractFromTexture(spielerAussetzenTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(spielerAussetzenTexture);

		ZalvaniaBitmapTextureAtlas ichAussetzenTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(ichAussetzenTexture, this, "ichaussetzen.png", 0, 0);
		this.mIchScheinAussetzenRegion = TextureRegionFactory.extractFromTexture(ichAussetzenTexture, 0, 0, 445, 128,true);
		this.mEngine.getTextureManager().loadTexture(ichAussetzenTexture);
		
		ZalvaniaBitmapTextureAtlas ichAussetzenDunkelTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(ichAussetzenDunkelTexture, this, "ichaussetzendunkel.png", 0, 0);
		this.mIchScheinAussetzenDunkelRegion = TextureRegionFactory.extractFromTexture(ichAussetzenDunkelTexture, 0, 0, 445, 128,true);
		this.mEngine.getTextureManager().loadTexture(ichAussetzenDunkelTexture);
		
		ZalvaniaBitmapTextureAtlas hakenTexture = new ZalvaniaBitmapTextureAtlas(32, 32, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(hakenTexture, this, "haken.png", 0, 0);
		this.mHakenRegion = TextureRegionFactory.extractFromTexture(hakenTexture, 0, 0, 30, 30,true);
		this.mEngine.getTextureManager().loadTexture(hakenTexture);
		
		// Audiopanel
		ZalvaniaBitmapTextureAtlas audioBackTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(audioBackTexture, this, "backAudio.png", 0, 0);
		this.mAudioBackTextureRegion = TextureRegionFactory.extractFromTexture(audioBackTexture, 0, 0, 480, 100,true);
		this.mEngine.getTextureManager().loadTexture(audioBackTexture);
		// Play
		ZalvaniaBitmapTextureAtlas playTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(playTexture, this, "play.png", 0, 0);
		this.mPlayTextureRegion = TextureRegionFactory.extractFromTexture(playTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(playTexture);
		// Stop
		ZalvaniaBitmapTextureAtlas stopTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(stopTexture, this, "stop.png", 0, 0);
		this.mStopTextureRegion = TextureRegionFactory.extractFromTexture(stopTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(stopTexture);
		// Pause
		ZalvaniaBitmapTextureAtlas pauseTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(pauseTexture, this, "pause.png", 0, 0);
		this.mPauseTextureRegion = TextureRegionFactory.extractFromTexture(pauseTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(pauseTexture);
		// Backward
		ZalvaniaBitmapTextureAtlas backwardTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(backwardTexture, this, "backward.png", 0, 0);
		this.mBackwardTextureRegion = TextureRegionFactory.extractFromTexture(backwardTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(backwardTexture);
		// Forward
		ZalvaniaBitmapTextureAtlas forwardTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(forwardTexture, this, "forward.png", 0, 0);
		this.mForwardTextureRegion = TextureRegionFactory.extractFromTexture(forwardTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(forwardTexture);
		//Speaker
		ZalvaniaBitmapTextureAtlas speakerTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(speakerTexture, this, "speaker.png", 0, 0);
		this.mSpeakerTextureRegion = TextureRegionFactory.extractFromTexture(speakerTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(speakerTexture);
		
		// Karten-Texture
		this.mCardDeckTexture = new ZalvaniaBitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The card atlas is filled here but loaded only at the end of this method.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCardDeckTexture, this, "KartenSprite.png", 0, 0);
		// TextureRegion-Map initialisieren
		this.mCardTotextureRegionMap = new HashMap<Karte, TextureRegion>();
		// Einstellungen
		this.normaleGeschwindigkeit = this.dataBase.isNormaleGeschwindigkeit();
		//Spiel laden
		Util.resetKartenToNull();
		this.spielBeendet = false;
		if (loadGame)
		{
			// A loaded game overrides the static settings with the values stored in the save.
			this.sg = this.dataBase.loadGame();
			gemeinsameStufen = this.sg.isGemeinsameStufen();
			schwereKI = this.sg.isKiSchwer();
			anfaengerKI = this.sg.isKiAnfaenger();
			mitJoker = this.sg.isWithJoker();
			mitAussetzen = this.sg.isWithSkip();
			String ich = this.sg.getAvatar();
			// Fills the list with the avatar names other than our own, in fixed order. If our own
			// avatar matches none of them, all four are added.
			if(!ich.equals("Bernd"))
			{
				avatars.add("Bernd");
			}
			if(!ich.equals("Heidi"))
			{
				avatars.add("Heidi");
			}
			if(!ich.equals("Sarah"))
			{
				avatars.add("Sarah");
			}
			if(!ich.equals("Horst"))
			{
				avatars.add("Horst");
			}
			this.myName = this.sg.getNickname();
			this.myAvatar = this.sg.getAvatar();
			// The lines after this read the game only through UIContext.context.
			new UIContext(this.sg.getNickname(),this.sg.getAvatar(),this.avatars);
			UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(this.sg.getPunkte0());
			UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(this.sg.getPunkte1());
			UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(this.sg.getPunkte2());
			UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(this.sg.getPunkte3());
			UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(this.sg.getStufe0()));
			UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(this.sg.getStufe1()));
			UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(this.sg.getStufe2()));
			UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(this.sg.getStufe3()));
			// Restores whose turn it was instead of starting at seat 0.
			UIContext.context.setStartSpieler(this.sg.getAnderreihe());
			// Phase index 7 is restored in color order with special cards last, the same rule the
			// client branch applies below. Other phases keep the saved order.
			if(this.sg.getStufe0() == 7)
			{
				ArrayList<Karte> sortFarben = Util.sortFarbenKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
				ArrayList<Karte> spezKarten = Util.sortSpezialKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
				UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten().clear();
				for(Karte aktKarte:sortFarben)
				{
					UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
				}
				for(Karte aktKarte:spezKarten)
				{
					UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
				}
			}
			UIContext.context.getSpiel().getSpielerListe().get(0).setMensch(true);
		}
		else
		{
			// A new game takes its settings and identity from the database.
			gemeinsameStufen = this.dataBase.isAndererModus();
			schwereKI = this.dataBase.isKIschwer();
			anfaengerKI = this.dataBase.isKIanfaenger();
			mitJoker = this.dataBase.isWithJoker();
			mitAussetzen = this.dataBase.isWithSkipcards();
			this.myName = this.dataBase.getNickname();
			this.myAvatar = this.dataBase.getAvatar();
			// Same rule as for a loaded game: the avatar names other than our own, in fixed order.
			if(!this.myAvatar.equals("Bernd"))
			{
				avatars.add("Bernd");
			}
			if(!this.myAvatar.equals("Heidi"))
			{
				avatars.add("Heidi");
			}
			if(!this.myAvatar.equals("Sarah"))
			{
				avatars.add("Sarah");
			}
			if(!this.myAvatar.equals("Horst"))
			{
				avatars.add("Horst");
			}
			new UIContext(this.dataBase.getNickname(),this.myAvatar,this.avatars);
			// A new game always starts with local seat 0.
			UIContext.context.setStartSpieler(0);
			UIContext.context.getSpiel().getSpielerListe().get(0).setMensch(true);
		}
		// Default own index for single player and host. A client overwrites it with its seat
		// number.
		UIContext.context.setEigenerIndex(1);
		// Every seat's avatar name starts as its player name. The client branch later overwrites
		// these with the host's avatars.
		for(int i = 1;i<UIContext.context.getSpiel().getSpielerListe().size();i++)
		{
			Spieler aktSpieler = UIContext.context.getSpiel().getSpielerListe().get(i);
			aktSpieler.setAvatarname(aktSpieler.getName());
		}
		UIContext.context.getSpiel().getSpielerListe().get(0).setAvatarname(UIContext.context.getSpiel().getSpielerListe().get(0).getName());
		
		if(multiplayer && server)
		{
			//Server starten bzw. auf Spiel-ID warten
			UIContext.context.getSpiel().getSpielerListe().get(0).setClientID(Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
			if(wifi)
			{
				initServer();
			}
			else
			{
				while (spielID == 0 && !errorVerbindung);
				UIContext.context.setSpielID(spielID);
			}
		}
		else if(multiplayer && !server)
		{
			//Server suchen & initialisierungsobjekt empfangen
			if(wifi)
			{
				initServerDiscovery();
			}
			if(passt)
			{
				while(iniObj == null && !errorVerbindung);	
				// After an error, both values are cleared so the check below rejects the partial
				// object.
				if(errorVerbindung)
				{
					initObjectAvailable = false;
					iniObj = null;
				}	
			}
			// With wifi, the object must be flagged available. Without wifi, it must not be. In
			// both cases it must be non-null and passt set. If this fails, the locally built
			// single-device context stays in place.
			if((wifi && initObjectAvailable || (!wifi && !initObjectAvailable)) && iniObj != null && passt)
			{
				// Seat number in the host's numbering. The host is seat 1, so a client expects 2,
				// 3 or 4. Any other value leaves myAvatar as read from the database and the avatar
				// list empty.
				int ichIndx = iniObj.getIchIndex();
				this.myName = this.dataBase.getNickname();
				switch(ichIndx)
				{
				// myAvatar is taken from the nickname field for this seat.
				case 2:this.myAvatar = iniObj.getNickSP2();break;
				case 3:this.myAvatar = iniObj.getNickSP3();break;
				case 4:this.myAvatar = iniObj.getNickSP4();break;
				}
				
				// Drops the names added from local data, so only the host's seating is used.
				avatars.clear();
				// The other three players are listed in seat order after our own seat, wrapping
				// around. For seat 3 that is 4, 1, 2. This matches the local slots 1..3 used in
				// the hand rotation below.
				switch(ichIndx)
				{
				case 2:
					avatars.add(iniObj.getNickSP3());
					avatars.add(iniObj.getNickSP4());
					avatars.add(iniObj.getNickSP1());
					break;
				case 3:
					avatars.add(iniObj.getNickSP4());
					avatars.add(iniObj.getNickSP1());
					avatars.add(iniObj.getNickSP2());
					break;
				case 4:
					avatars.add(iniObj.getNickSP1());
					avatars.add(iniObj.getNickSP2());
					avatars.add(iniObj.getNickSP3());
					break;
				}

				// The host's settings override the locally loaded ones. anfaengerKI is not sent
				// and keeps its local value.
				gemeinsameStufen = iniObj.isGemeinsameStufen();
				mitAussetzen = iniObj.isMitAussetzen();
				mitJoker = iniObj.isMitJoker();
				// Overrides the database value read above, so the speed block below must run after
				// this branch.
				normaleGeschwindigkeit = iniObj.isNormaleGeschwindigkeit();
				schwereKI = iniObj.isSchwereKI();
				// Cleared before the context and the card object are rebuilt from the host's data.
				Util.alleKarten = null;
				
				new UIContext(this.myName,myAvatar,avatars);
				UIContext.context.setSpielID(spielID);
				UIContext.context.getSpiel().getSpielerListe().get(0).setClientID(Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
		
				// The hands and piles are taken from a fresh object parsed from iniObjString. This
				// happens after the new context is created and after Util.alleKarten is cleared.
				// The earlier iniObj only supplied the seat and the settings.
				iniObj = new InitialesKartenObjekt(iniObjString);
				
				UIContext.context.getSpiel().getAblageStapel().setKarten(iniObj.getAblageStapel());
				UIContext.context.getSpiel().getZiehStapel().setKarten(iniObj.getZiehStapel());
				// Local seat 0 is always this device, and the other seats follow in host order and
				// wrap around. For host seat ichIndx, local i takes host seat ((ichIndx - 1 + i)
				// mod 4) + 1. For example, seat 3 maps local 0..3 to SP3, SP4, SP1, SP2. Hands,
				// avatars, points, names, phases and skip flags must all use the same rotation.
				switch(ichIndx)
				{
				case 2:
					UIContext.context.getSpiel().getSpielerListe().get(0).setHandKarten(iniObj.getKartenSP2());
					UIContext.context.getSpiel().getSpielerListe().get(1).setHandKarten(iniObj.getKartenSP3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setHandKarten(iniObj.getKartenSP4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setHandKarten(iniObj.getKartenSP1());
					UIContext.context.getSpiel().getSpielerListe().get(0).setAvatarname(iniObj.getAvatar2());
					UIContext.context.getSpiel().getSpielerListe().get(1).setAvatarname(iniObj.getAvatar3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setAvatarname(iniObj.getAvatar4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setAvatarname(iniObj.getAvatar1());
					UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(iniObj.getPunkteSP2());
					UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(iniObj.getPunkteSP3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(iniObj.getPunkteSP4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(iniObj.getPunkteSP1());
					UIContext.context.getSpiel().getSpielerListe().get(0).setName(iniObj.getNickSP2());
					UIContext.context.getSpiel().getSpielerListe().get(1).setName(iniObj.getNickSP3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setName(iniObj.getNickSP4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setName(iniObj.getNickSP1());
					UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					UIContext.context.getSpiel().getSpielerListe().get(0).setAussetzen(iniObj.isAussetzen2());
					UIContext.context.getSpiel().getSpielerListe().get(1).setAussetzen(iniObj.isAussetzen3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setAussetzen(iniObj.isAussetzen4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setAussetzen(iniObj.isAussetzen1());
					break;
				case 3:
					UIContext.context.getSpiel().getSpielerListe().get(0).setHandKarten(iniObj.getKartenSP3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setHandKarten(iniObj.getKartenSP4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setHandKarten(iniObj.getKartenSP1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setHandKarten(iniObj.getKartenSP2());
					UIContext.context.getSpiel().getSpielerListe().get(0).setAvatarname(iniObj.getAvatar3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setAvatarname(iniObj.getAvatar4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setAvatarname(iniObj.getAvatar1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setAvatarname(iniObj.getAvatar2());
					UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(iniObj.getPunkteSP3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(iniObj.getPunkteSP4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(iniObj.getPunkteSP1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(iniObj.getPunkteSP2());
					UIContext.context.getSpiel().getSpielerListe().get(0).setName(iniObj.getNickSP3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setName(iniObj.getNickSP4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setName(iniObj.getNickSP1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setName(iniObj.getNickSP2());
					UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					UIContext.context.getSpiel().getSpielerListe().get(0).setAussetzen(iniObj.isAussetzen3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setAussetzen(iniObj.isAussetzen4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setAussetzen(iniObj.isAussetzen1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setAussetzen(iniObj.isAussetzen2());
					break;
				case 4:
					UIContext.context.getSpiel().getSpielerListe().get(0).setHandKarten(iniObj.getKartenSP4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setHandKarten(iniObj.getKartenSP1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setHandKarten(iniObj.getKartenSP2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setHandKarten(iniObj.getKartenSP3());
					UIContext.context.getSpiel().getSpielerListe().get(0).setAvatarname(iniObj.getAvatar4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setAvatarname(iniObj.getAvatar1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setAvatarname(iniObj.getAvatar2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setAvatarname(iniObj.getAvatar3());
					UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(iniObj.getPunkteSP4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(iniObj.getPunkteSP1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(iniObj.getPunkteSP2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(iniObj.getPunkteSP3());
					UIContext.context.getSpiel().getSpielerListe().get(0).setName(iniObj.getNickSP4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setName(iniObj.getNickSP1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setName(iniObj.getNickSP2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setName(iniObj.getNickSP3());
					UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					UIContext.context.getSpiel().getSpielerListe().get(0).setAussetzen(iniObj.isAussetzen4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setAussetzen(iniObj.isAussetzen1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setAussetzen(iniObj.isAussetzen2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setAussetzen(iniObj.isAussetzen3());
					break;
				}
				
				// The own index is the host seat number (2..4), not the local slot 0. Without
				// this, it would stay at the 1 set before the multiplayer block.
				UIContext.context.setEigenerIndex(iniObj.getIchIndex());
				
				if(iniObj.getSpielerDran()-1 < 0);
				
				// Converts the host's 1-based player on turn into a local index: (spielerDran -
				// ichIndx + 4) mod 4. For example, ichIndx 2 with spielerDran 1 gives 3. A
				// spielerDran outside 1..4 leaves the start player unchanged.
				switch(ichIndx)
				{
				case 2:
					switch(iniObj.getSpielerDran())
					{
					case 1:UIContext.context.setStartSpieler(3);break;
					case 2:UIContext.context.setStartSpieler(0);break;
					case 3:UIContext.context.setStartSpieler(1);break;
					case 4:UIContext.context.setStartSpieler(2);break;
					}
					break;
				case 3:
					switch(iniObj.getSpielerDran())
					{	
					case 1:UIContext.context.setStartSpieler(2);break;
					case 2:UIContext.context.setStartSpieler(3);break;
					case 3:UIContext.context.setStartSpieler(0);break;
					case 4:UIContext.context.setStartSpieler(1);break;
					}
					break;
				case 4:
					switch(iniObj.getSpielerDran())
					{
					case 1:UIContext.context.setStartSpieler(1);break;
					case 2:UIContext.context.setStartSpieler(2);break;
					case 3:UIContext.context.setStartSpieler(3);break;
					case 4:UIContext.context.setStartSpieler(0);break;
					}
					break;
				}
				
				// The animation flag is on while another player is on turn, and off when it is
				// this device's turn.
				if(iniObj.getSpielerDran() != iniObj.getIchIndex())
				{
					UIContext.context.setAnimation(true);
				}
				else
				{
					UIContext.context.setAnimation(false);
				}
				//Kartensortierung
				ArrayList<Karte> sortKarten = Util.sortWertKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
				ArrayList<Karte> sortFarben = Util.sortFarbenKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
				ArrayList<Karte> spezKarten = Util.sortSpezialKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
				UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten().clear();
				//Falls Siebengleichefarbe
				if(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()) == 7)
				{
					for(Karte aktKarte:sortFarben)
					{
						UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
					}
				}
				else
				{
					for(Karte aktKarte:sortKarten)
					{
						UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
					}
				}
				
				for(Karte aktKarte:spezKarten)
				{
					UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
				}

				// A hand below 10 cards is taken to mean the player has already laid down. This is
				// checked for all four local seats.
				if(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten().size() < 10)
				{
					UIContext.context.getSpiel().getSpielerListe().get(0).setSchonRunterGelegt(true);
				}
				if(UIContext.context.getSpiel().getSpielerListe().get(1).getHandKarten().size() < 10)
				{
					UIContext.context.getSpiel().getSpielerListe().get(1).setSchonRunterGelegt(true);
				}
				if(UIContext.context.getSpiel().getSpielerListe().get(2).getHandKarten().size() < 10)
				{
					UIContext.context.getSpiel().getSpielerListe().get(2).setSchonRunterGelegt(true);
				}
				if(UIContext.context.getSpiel().getSpielerListe().get(3).getHandKarten().size() < 10)
				{
					UIContext.context.getSpiel().getSpielerListe().get(3).setSchonRunterGelegt(true);
				}
			}
		}
		
		// Set after whichever constructor ran, so the flags land on the context that is actually
		// used.
		UIContext.context.setServer(server);
		UIContext.context.setMultiplayer(multiplayer);
		
		// Normal speed keeps the field defaults. Fast mode halves every duration: 0.3/0.5/0.8/1.0
		// become 0.15/0.25/0.4/0.5.
		if(normaleGeschwindigkeit)
		{
			kurz = 0.3f;
		    mittel = 0.5f;
		    lang = 0.8f;
		    aussetzdauer = 1.0f;
		}
		else
		{
			kurz = 0.15f;
		    mittel = 0.25f;
		    lang = 0.4f;
		    aussetzdauer = 0.5f;
		}
		//Kartenunterteilung
		for(Karte aktKarte:Util.getAlleKarten())
		{
			// Each card sits in an 85 by 128 grid cell of the deck atlas, chosen by its texture
			// position. For example X=3, Y=2 gives the region at (255, 256). A 2048 by 1024 atlas
			// holds 24 columns (24 * 85 = 2040) and 8 rows (8 * 128 = 1024).
			TextureRegion cardTextureRegion = TextureRegionFactory.extractFromTexture(this.mCardDeckTexture, aktKarte.getTexturePositionX()*85, aktKarte.getTexturePositionY()*128, 85, 128,true);
			this.mCardTotextureRegionMap.put(aktKarte,cardTextureRegion);
		}
		// The card back uses the same grid, at column 2 and row 4 (170 = 2 * 85, 512 = 4 * 128).
		// It is stored under the rueckSeite instance so it can be looked up like any other card.
		TextureRegion cardTextureRegion = TextureRegionFactory.extractFromTexture(this.mCardDeckTexture, 170, 512, 85, 128,true);
		this.mCardTotextureRegionMap.put(this.rueckSeite,cardTextureRegion);

		// The deck atlas is loaded only after the card loop and the card back have sliced their
		// regions from it. Every other atlas is loaded right after its own regions.
		this.mEngine.getTextureManager().loadTexture(this.mCardDeckTexture);
	}

	
	/**
	 * False only for a multiplayer client. Single player and the host may run the game logic.
	 */
	private boolean darfMachen()
	{
		return (!multiplayer || (multiplayer && server))?true:false;
	}

	
	/**
	 * Marks a step as done: both of its texts are recolored and its check sprite is shown. If the
	 * step key is missing from any of the three maps, get returns null and this throws a
	 * NullPointerException.
	 */
	private void setTextGruen(int index)
	{
		this.stepText.get("step"+index).setColor(0f,255f,0f);
		this.stepDescText.get("step"+index).setColor(0f,255f,0f);
		this.stepHakenSprite.get("step"+index).setVisible(true);
	}


	@Override
	public Scene onLoadScene() {
		this.mEngine.enableVibrator(this);

		UIContext.context.setmMainScene(new Scene());

		this.mMenuScene = this.createMenuScene();

		this.mInfoScene = this.createInfoScene();

		// Stretch each player's status line by lineSteps per phase already reached. The line is
		// chosen by the player's list position. Example: lineSteps 20 and phase index 3 move X2
		// right by 60. The offset is added to the current X2, so running this twice would stretch
		// it twice.
		for (final Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()) {
			this.lineStatusArray
					.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler))
					.setPosition(
							this.lineStatusArray
									.get(UIContext.context.getSpiel().getSpielerListe()
											.indexOf(aktSpieler)).getX1(),
							this.lineStatusArray
									.get(UIContext.context.getSpiel().getSpielerListe()
											.indexOf(aktSpieler)).getY1(),
							this.lineStatusArray
									.get(UIContext.context.getSpiel().getSpielerListe()
											.indexOf(aktSpieler)).getX2()
									+ (this.lineSteps * UIContext.context.getSpiel().getPhasen()
											.indexOf(aktSpieler.getPhase())),
							this.lineStatusArray
									.get(UIContext.context.getSpiel().getSpielerListe()
											.indexOf(aktSpieler)).getY2());
		}

		// Steps already completed are coloured from the init data on a client and from the save
		// game when loading. setTextGruen takes the step number 1 to 10.
		if (multiplayer && !server) {
			if (this.iniObj.isStufe1G()) {
				setTextGruen(1);
			}
			if (this.iniObj.isStufe2G()) {
				setTextGruen(2);
			}
			if (this.iniObj.isStufe3G()) {
				setTextGruen(3);
			}
			if (this.iniObj.isStufe4G()) {
				setTextGruen(4);
			}
			if (this.iniObj.isStufe5G()) {
				setTextGruen(5);
			}
			if (this.iniObj.isStufe6G()) {
				setTextGruen(6);
			}
			if (this.iniObj.isStufe7G()) {
				setTextGruen(7);
			}
			if (this.iniObj.isStufe8G()) {
				setTextGruen(8);
			}
			if (this.iniObj.isStufe9G()) {
				setTextGruen(9);
			}
			if (this.iniObj.isStufe10G()) {
				setTextGruen(10);
			}
		}

		if (loadGame) {
			if (this.sg.isStufeG1()) {
				setTextGruen(1);
			}
			if (this.sg.isStufeG2()) {
				setTextGruen(2);
			}
			if (this.sg.isStufeG3()) {
				setTextGruen(3);
			}
			if (this.sg.isStufeG4()) {
				setTextGruen(4);
			}
			if (this.sg.isStufeG5()) {
				setTextGruen(5);
			}
			if (this.sg.isStufeG6()) {
				setTextGruen(6);
			}
			if (this.sg.isStufeG7()) {
				setTextGruen(7);
			}
			if (this.sg.isStufeG8()) {
				setTextGruen(8);
			}
			if (this.sg.isStufeG9()) {
				setTextGruen(9);
			}
			if (this.sg.isStufeG10()) {
				setTextGruen(10);
			}
		}

		// The 1-based phase of player 0 selects the step text key, so phase index 0 becomes
		// "step1".
		final int phaseSpieler = UIContext.context
				.getSpiel()
				.getPhasen()
				.indexOf(
						UIContext.context.getSpiel().getSpielerListe().get(0)
								.getPhase()) + 1;

		// A step text whose green channel is already 255 keeps its colour. Otherwise the current
		// step and its description get the highlight colour 0, 191, 255.
		if (this.stepText.get("step" + phaseSpieler).getGreen() != 255) {
			this.stepText.get("step" + phaseSpieler).setColor(0, 191, 255);
			this.stepDescText.get("step" + phaseSpieler).setColor(0, 191, 255);
		}

		final Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH,
				UIConstants.CAMERA_HEIGHT, this.mBackgroundTextureRegion);
		UIContext.context.getmMainScene().setBackground(
				new SpriteBackground(background));

		// Computer and human seat icons are created hidden at the three seat positions at half
		// scale. Only a multiplayer server shows the computer icons.
		computerSpieler1 = new Sprite(0, 0, this.mComputerSpieler);
		computerSpieler1.setZIndex(-900);
		computerSpieler1.setScale(0.5f);
		computerSpieler1.setPosition(74, 0);
		computerSpieler1.setVisible(false);
		UIContext.context.getmMainScene().attachChild(computerSpieler1);

		computerSpieler2 = new Sprite(0, 0, this.mComputerSpieler);
		computerSpieler2.setZIndex(-900);
		computerSpieler2.setScale(0.5f);
		computerSpieler2.setPosition(UIConstants.CAMERA_WIDTH / 2 + 5, 0);
		computerSpieler2.setVisible(false);
		UIContext.context.getmMainScene().attachChild(computerSpieler2);

		computerSpieler3 = new Sprite(0, 0, this.mComputerSpieler);
		computerSpieler3.setZIndex(-900);
		computerSpieler3.setScale(0.5f);
		computerSpieler3.setPosition(UIConstants.CAMERA_WIDTH - 65, 0);
		computerSpieler3.setVisible(false);
		UIContext.context.getmMainScene().attachChild(computerSpieler3);

		menschSpieler1 = new Sprite(0, 0, this.mMenschSpieler);
		menschSpieler1.setZIndex(-900);
		menschSpieler1.setScale(0.5f);
		menschSpieler1.setPosition(74, 0);
		menschSpieler1.setVisible(false);
		UIContext.context.getmMainScene().attachChild(menschSpieler1);

		menschSpieler2 = new Sprite(0, 0, this.mMenschSpieler);
		menschSpieler2.setZIndex(-900);
		menschSpieler2.setScale(0.5f);
		menschSpieler2.setPosition(UIConstants.CAMERA_WIDTH / 2 + 5, 0);
		menschSpieler2.setVisible(false);
		UIContext.context.getmMainScene().attachChild(menschSpieler2);

		menschSpieler3 = new Sprite(0, 0, this.mMenschSpieler);
		menschSpieler3.setZIndex(-900);
		menschSpieler3.setScale(0.5f);
		menschSpieler3.setPosition(UIConstants.CAMERA_WIDTH - 65, 0);
		menschSpieler3.setVisible(false);
		UIContext.context.getmMainScene().attachChild(menschSpieler3);

		if (multiplayer && server) {
			computerSpieler1.setVisible(true);
			computerSpieler2.setVisible(true);
			computerSpieler3.setVisible(true);
		}

		// The local player always sits at list index 0 and the others follow in seat order.
		// ichIndex is the 1-based seat in the init data. Example: ichIndex 3 gives list 0..3 the
		// Mensch flags of seats 3, 4, 1, 2. Any other value, including 1, leaves the flags
		// unchanged.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				UIContext.context.getSpiel().getSpielerListe().get(0)
						.setMensch(this.iniObj.isMensch2());
				UIContext.context.getSpiel().getSpielerListe().get(1)
						.setMensch(this.iniObj.isMensch3());
				UIContext.context.getSpiel().getSpielerListe().get(2)
						.setMensch(this.iniObj.isMensch4());
				UIContext.context.getSpiel().getSpielerListe().get(3)
						.setMensch(this.iniObj.isMensch1());
				break;
			case 3:
				UIContext.context.getSpiel().getSpielerListe().get(0)
						.setMensch(this.iniObj.isMensch3());
				UIContext.context.getSpiel().getSpielerListe().get(1)
						.setMensch(this.iniObj.isMensch4());
				UIContext.context.getSpiel().getSpielerListe().get(2)
						.setMensch(this.iniObj.isMensch1());
				UIContext.context.getSpiel().getSpielerListe().get(3)
						.setMensch(this.iniObj.isMensch2());
				break;
			case 4:
				UIContext.context.getSpiel().getSpielerListe().get(0)
						.setMensch(this.iniObj.isMensch4());
				UIContext.context.getSpiel().getSpielerListe().get(1)
						.setMensch(this.iniObj.isMensch1());
				UIContext.context.getSpiel().getSpielerListe().get(2)
						.setMensch(this.iniObj.isMensch2());
				UIContext.context.getSpiel().getSpielerListe().get(3)
						.setMensch(this.iniObj.isMensch3());
				break;
			default:
				break;
			}
		}

		// Phase target sprites lie behind everything else, at z -1100, scaled to 0.75 around their
		// top-left corner. Their place comes from the Ablageort they are handed to.
		this.drilling = new Sprite(0, 0, this.mDrillingTextureRegion);
		this.drilling.setZIndex(-1100);
		this.drilling.setScale(0.75f);
		this.drilling.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.drilling);

		this.vierling = new Sprite(0, 0, this.mVierlingTextureRegion);
		this.vierling.setZIndex(-1100);
		this.vierling.setScale(0.75f);
		this.vierling.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.vierling);

		this.vierling2 = new Sprite(0, 0, this.mVierlingTextureRegion);
		this.vierling2.setZIndex(-1100);
		this.vierling2.setScale(0.75f);
		this.vierling2.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.vierling2);

		this.fuenfling = new Sprite(0, 0, this.mFuenflingTextureRegion);
		this.fuenfling.setZIndex(-1100);
		this.fuenfling.setScale(0.75f);
		this.fuenfling.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.fuenfling);

		this.viererfolge = new Sprite(0, 0, this.mViererfolgeTextureRegion);
		this.viererfolge.setZIndex(-1100);
		this.viererfolge.setScale(0.75f);
		this.viererfolge.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.viererfolge);

		this.fuenferfolge = new Sprite(0, 0, this.mFuenferfolgeTextureRegion);
		this.fuenferfolge.setZIndex(-1100);
		this.fuenferfolge.setScale(0.75f);
		this.fuenferfolge.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.fuenferfolge);

		this.viergleichefarbe = new Sprite(0, 0,
				this.mViergleichefarbeTextureRegion);
		this.viergleichefarbe.setZIndex(-1100);
		this.viergleichefarbe.setScale(0.75f);
		this.viergleichefarbe.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.viergleichefarbe);

		this.achterfolge = new Sprite(0, 0, this.mAchterfolgeTextureRegion);
		this.achterfolge.setZIndex(-1100);
		this.achterfolge.setScale(0.75f);
		this.achterfolge.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.achterfolge);

		this.neunerfolge = new Sprite(0, 0, this.mNeunerfolgeTextureRegion);
		this.neunerfolge.setZIndex(-1100);
		this.neunerfolge.setScale(0.75f);
		this.neunerfolge.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.neunerfolge);

		this.siebengleichefarbe = new Sprite(0, 0,
				this.mSiebengleichefarbeTextureRegion);
		this.siebengleichefarbe.setZIndex(-1100);
		this.siebengleichefarbe.setScale(0.75f);
		this.siebengleichefarbe.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.siebengleichefarbe);

		this.abwurfbutton = new Sprite(0, 0, this.mAbwurfbuttonTextureRegion);
		this.abwurfbutton.setZIndex(-100);
		this.abwurfbutton.setScale(0.75f);
		this.abwurfbutton.setScaleCenter(0, 0);
		this.abwurfbutton.setPosition(UIHelper.getLineXL1(),
				UIHelper.getLineY1() - 70);
		UIContext.context.getmMainScene().attachChild(this.abwurfbutton);

		this.scheinAblagestapel = new Sprite(0, 0,
				this.mScheinkarteeinzelnTextureRegion);
		this.scheinAblagestapel.setZIndex(-900);
		this.scheinAblagestapel.setScale(0.75f);
		this.scheinAblagestapel.setVisible(false);
		this.scheinAblagestapel.setPosition(
				UIHelper.getAblagestapelX() - 10,
				UIHelper.getAblagestapelY() - 10);
		UIContext.context.getmMainScene().attachChild(this.scheinAblagestapel);

		this.scheinZiehstapel = new Sprite(0, 0,
				this.mScheinkarteeinzelnTextureRegion);
		this.scheinZiehstapel.setZIndex(-900);
		this.scheinZiehstapel.setScale(0.75f);
		this.scheinZiehstapel.setVisible(false);
		this.scheinZiehstapel.setPosition(
				UIHelper.getZiehstapelX() - 10,
				UIHelper.getZiehstapelY() - 10);
		UIContext.context.getmMainScene().attachChild(this.scheinZiehstapel);

		// Avatars start off screen at -100,-100 and z -900. Their Schein versions sit at z -850,
		// so a highlight draws over its avatar. availableAvatarsSchein is static and shared by
		// every instance of this activity.
		this.availableAvatars.put("Bernd", new Sprite(-100, -100,
				this.mBerndTextureRegion));
		this.availableAvatars.get("Bernd").setZIndex(-900);
		this.availableAvatars.get("Bernd").setScale(0.65f);
		UIContext.context.getmMainScene().attachChild(
				this.availableAvatars.get("Bernd"));

		availableAvatarsSchein.put("Bernd", new Sprite(-100, -100,
				this.mBerndScheinTextureRegion));
		availableAvatarsSchein.get("Bernd").setZIndex(-850);
		UIContext.context.getmMainScene().attachChild(
				availableAvatarsSchein.get("Bernd"));

		this.availableAvatars.put("Heidi", new Sprite(-100, -100,
				this.mHeidiTextureRegion));
		this.availableAvatars.get("Heidi").setZIndex(-900);
		this.availableAvatars.get("Heidi").setScale(0.65f);
		UIContext.context.getmMainScene().attachChild(
				this.availableAvatars.get("Heidi"));

		availableAvatarsSchein.put("Heidi", new Sprite(-100, -100,
				this.mHeidiScheinTextureRegion));
		availableAvatarsSchein.get("Heidi").setZIndex(-850);
		UIContext.context.getmMainScene().attachChild(
				availableAvatarsSchein.get("Heidi"));

		this.availableAvatars.put("Sarah", new Sprite(-100, -100,
				this.mSarahTextureRegion));
		this.availableAvatars.get("Sarah").setZIndex(-900);
		this.availableAvatars.get("Sarah").setScale(0.65f);
		UIContext.context.getmMainScene().attachChild(
				this.availableAvatars.get("Sarah"));

		availableAvatarsSchein.put("Sarah", new Sprite(-100, -100,
				this.mSarahScheinTextureRegion));
		availableAvatarsSchein.get("Sarah").setZIndex(-850);
		UIContext.context.getmMainScene().attachChild(
				availableAvatarsSchein.get("Sarah"));

		this.availableAvatars.put("Horst", new Sprite(-100, -100,
				this.mHorstTextureRegion));
		this.availableAvatars.get("Horst").setZIndex(-900);
		this.availableAvatars.get("Horst").setScale(0.65f);
		UIContext.context.getmMainScene().attachChild(
				this.availableAvatars.get("Horst"));

		availableAvatarsSchein.put("Horst", new Sprite(-100, -100,
				this.mHorstScheinTextureRegion));
		availableAvatarsSchein.get("Horst").setZIndex(-850);
		UIContext.context.getmMainScene().attachChild(
				availableAvatarsSchein.get("Horst"));

		// Seat layers from back to front: back -950, Schein back -940, sit-out Schein -930, dark
		// sit-out -920, avatars -900/-850, sit-out sign -800. The order only takes effect through
		// sortChildren at the end.
		this.spieler1Back = new Sprite(0, 0, this.mSpielerbackRegion);
		this.spieler1Back.setZIndex(-950);
		this.spieler1Back.setScale(0.75f);
		this.spieler1Back.setPosition(-30, -25);
		UIContext.context.getmMainScene().attachChild(this.spieler1Back);

		this.spieler2Back = new Sprite(0, 0, this.mSpielerbackRegion);
		this.spieler2Back.setZIndex(-950);
		this.spieler2Back.setScale(0.75f);
		this.spieler2Back.setPosition(UIConstants.CAMERA_WIDTH / 2.0f - 100, -25);
		UIContext.context.getmMainScene().attachChild(this.spieler2Back);

		this.spieler3Back = new Sprite(0, 0, this.mSpielerbackRegion);
		this.spieler3Back.setZIndex(-950);
		this.spieler3Back.setScale(0.75f);
		this.spieler3Back.setPosition(UIConstants.CAMERA_WIDTH - 70 - 100, -25);
		UIContext.context.getmMainScene().attachChild(this.spieler3Back);

		spieler1ScheinBack = new Sprite(0, 0, this.mSpielerbackScheinRegion);
		spieler1ScheinBack.setZIndex(-940);
		spieler1ScheinBack.setScale(0.75f);
		spieler1ScheinBack.setPosition(-30, -25);
		spieler1ScheinBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(spieler1ScheinBack);

		spieler2ScheinBack = new Sprite(0, 0, this.mSpielerbackScheinRegion);
		spieler2ScheinBack.setZIndex(-940);
		spieler2ScheinBack.setScale(0.75f);
		spieler2ScheinBack
				.setPosition(UIConstants.CAMERA_WIDTH / 2.0f - 100, -25);
		spieler2ScheinBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(spieler2ScheinBack);

		spieler3ScheinBack = new Sprite(0, 0, this.mSpielerbackScheinRegion);
		spieler3ScheinBack.setZIndex(-940);
		spieler3ScheinBack.setScale(0.75f);
		spieler3ScheinBack.setPosition(UIConstants.CAMERA_WIDTH - 70 - 100, -25);
		spieler3ScheinBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(spieler3ScheinBack);

		this.spieler1ScheinAussetzenBack = new Sprite(0, 0,
				this.mSpielerbackScheinAussetzenRegion);
		this.spieler1ScheinAussetzenBack.setZIndex(-930);
		this.spieler1ScheinAussetzenBack.setScale(0.75f);
		this.spieler1ScheinAussetzenBack.setPosition(-30, -25);
		this.spieler1ScheinAussetzenBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler1ScheinAussetzenBack);

		this.spieler2ScheinAussetzenBack = new Sprite(0, 0,
				this.mSpielerbackScheinAussetzenRegion);
		this.spieler2ScheinAussetzenBack.setZIndex(-930);
		this.spieler2ScheinAussetzenBack.setScale(0.75f);
		this.spieler2ScheinAussetzenBack.setPosition(
				UIConstants.CAMERA_WIDTH / 2.0f - 100, -25);
		this.spieler2ScheinAussetzenBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler2ScheinAussetzenBack);

		this.spieler3ScheinAussetzenBack = new Sprite(0, 0,
				this.mSpielerbackScheinAussetzenRegion);
		this.spieler3ScheinAussetzenBack.setZIndex(-930);
		this.spieler3ScheinAussetzenBack.setScale(0.75f);
		this.spieler3ScheinAussetzenBack.setPosition(
				UIConstants.CAMERA_WIDTH - 70 - 100, -25);
		this.spieler3ScheinAussetzenBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler3ScheinAussetzenBack);

		this.spieler1AussetzenDunkel = new Sprite(0, 0,
				this.mAussetzenDunkelRegion);
		this.spieler1AussetzenDunkel.setZIndex(-920);
		this.spieler1AussetzenDunkel.setScale(0.75f);
		this.spieler1AussetzenDunkel.setPosition(-30, -25);
		this.spieler1AussetzenDunkel.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler1AussetzenDunkel);

		this.spieler2AussetzenDunkel = new Sprite(0, 0,
				this.mAussetzenDunkelRegion);
		this.spieler2AussetzenDunkel.setZIndex(-920);
		this.spieler2AussetzenDunkel.setScale(0.75f);
		this.spieler2AussetzenDunkel.setPosition(
				UIConstants.CAMERA_WIDTH / 2.0f - 100, -25);
		this.spieler2AussetzenDunkel.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler2AussetzenDunkel);

		this.spieler3AussetzenDunkel = new Sprite(0, 0,
				this.mAussetzenDunkelRegion);
		this.spieler3AussetzenDunkel.setZIndex(-920);
		this.spieler3AussetzenDunkel.setScale(0.75f);
		this.spieler3AussetzenDunkel.setPosition(
				UIConstants.CAMERA_WIDTH - 70 - 100, -25);
		this.spieler3AussetzenDunkel.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler3AussetzenDunkel);

		// The hand sit-out overlays use z 2000 and 2010, so they cover the hand cards.
		this.ichScheinAussetzenBack = new Sprite(0, 0,
				this.mIchScheinAussetzenRegion);
		this.ichScheinAussetzenBack.setZIndex(2000);
		this.ichScheinAussetzenBack.setPosition(UIHelper.getHandXl(),
				UIHelper.getHandY());
		this.ichScheinAussetzenBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.ichScheinAussetzenBack);

		this.ichScheinAussetzenDunkelBack = new Sprite(0, 0,
				this.mIchScheinAussetzenDunkelRegion);
		this.ichScheinAussetzenDunkelBack.setZIndex(2010);
		this.ichScheinAussetzenDunkelBack.setPosition(UIHelper.getHandXl(),
				UIHelper.getHandY());
		this.ichScheinAussetzenDunkelBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.ichScheinAussetzenDunkelBack);

		this.spieler1Aussetzen = new Sprite(0, 0, this.mAussetzenRegion);
		this.spieler1Aussetzen.setZIndex(-800);
		this.spieler1Aussetzen
				.setPosition(37.5f, UIConstants.CAMERA_HEIGHT / 2.0f - 37.5f);
		this.spieler1Aussetzen.setScale(2.0f);
		this.spieler1Aussetzen.setVisible(false);
		UIContext.context.getmMainScene().attachChild(this.spieler1Aussetzen);

		this.spieler2Aussetzen = new Sprite(0, 0, this.mAussetzenRegion);
		this.spieler2Aussetzen.setZIndex(-800);
		this.spieler2Aussetzen.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
				- 32.5f, UIConstants.CAMERA_HEIGHT / 2.0f - 37.5f);
		this.spieler2Aussetzen.setVisible(false);
		this.spieler2Aussetzen.setScale(2.0f);
		UIContext.context.getmMainScene().attachChild(this.spieler2Aussetzen);

		this.spieler3Aussetzen = new Sprite(0, 0, this.mAussetzenRegion);
		this.spieler3Aussetzen.setZIndex(-800);
		this.spieler3Aussetzen.setPosition(UIConstants.CAMERA_WIDTH - 70
				- 32.5f, UIConstants.CAMERA_HEIGHT / 2.0f - 37.5f);
		this.spieler3Aussetzen.setVisible(false);
		this.spieler3Aussetzen.setScale(2.0f);
		UIContext.context.getmMainScene().attachChild(this.spieler3Aussetzen);

		// The first three entries of avatars fill the three opponent seats. Each one must be a key
		// of availableAvatars (Bernd, Heidi, Sarah, Horst). Each name text is centred under its
		// seat: x = seat centre - baseWidth / 2, e.g. centre 70 and width 40 give 50. The texts
		// hold at most 8 characters.
		for (int i = 0; i < 3; i++) {
			switch (i) {
			case 0: {
				this.availableAvatars.get(this.avatars.get(i)).setPosition(
						37.5f, 0);
				this.namespieler1 = new ChangeableText(-100, -100,
						this.mFontZalvania20, this.avatars.get(i),
						8);
				this.namespieler1.setPosition(70
						- (this.namespieler1.getBaseWidth() / 2),
						110);
				break;
			}
			case 1: {
				this.availableAvatars.get(this.avatars.get(i)).setPosition(
						UIConstants.CAMERA_WIDTH / 2.0f - 32.5f, 0);
				this.namespieler2 = new ChangeableText(-100, -100,
						this.mFontZalvania20, this.avatars.get(i),
						8);
				this.namespieler2
						.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
								- (this.namespieler2.getBaseWidth() / 2), 110);
				break;
			}
			case 2: {
				this.availableAvatars.get(this.avatars.get(i)).setPosition(
						UIConstants.CAMERA_WIDTH - 70 - 32.5f, 0);
				this.namespieler3 = new ChangeableText(-100, -100,
						this.mFontZalvania20, this.avatars.get(i),
						8);
				this.namespieler3
						.setPosition((UIConstants.CAMERA_WIDTH - 70)
								- (this.namespieler3.getBaseWidth() / 2), 110);
				break;
			}
			}
		}

		UIContext.context.getmMainScene().attachChild(this.namespieler1);
		UIContext.context.getmMainScene().attachChild(this.namespieler2);
		UIContext.context.getmMainScene().attachChild(this.namespieler3);

		// Client: replace the avatar names with the init data's names using the same rotation.
		// Each text is centred again after setText because its base width changes. Example for
		// ichIndex 2: seat 1 shows avatar 3, seat 2 avatar 4, seat 3 avatar 1.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				this.namespieler3.setText(this.iniObj.getAvatar1());
				this.namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70
						- (this.namespieler3.getBaseWidth() / 2), this.namespieler3.getY());
				textNameSpielerInfo.get(3).setText(this.iniObj.getAvatar1());

				this.namespieler2.setText(this.iniObj.getAvatar4());
				this.namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
						- (this.namespieler2.getBaseWidth() / 2), this.namespieler2.getY());
				textNameSpielerInfo.get(2).setText(this.iniObj.getAvatar4());

				this.namespieler1.setText(this.iniObj.getAvatar3());
				this.namespieler1.setPosition(70
						- (this.namespieler1.getBaseWidth() / 2), this.namespieler1.getY());
				textNameSpielerInfo.get(1).setText(this.iniObj.getAvatar3());

				break;
			case 3:
				this.namespieler3.setText(this.iniObj.getAvatar2());
				this.namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70
						- (this.namespieler3.getBaseWidth() / 2), this.namespieler3.getY());
				textNameSpielerInfo.get(3).setText(this.iniObj.getAvatar2());

				this.namespieler2.setText(this.iniObj.getAvatar1());
				this.namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
						- (this.namespieler2.getBaseWidth() / 2), this.namespieler2.getY());
				textNameSpielerInfo.get(2).setText(this.iniObj.getAvatar1());

				this.namespieler1.setText(this.iniObj.getAvatar4());
				this.namespieler1.setPosition(70
						- (this.namespieler1.getBaseWidth() / 2), this.namespieler1.getY());
				textNameSpielerInfo.get(1).setText(this.iniObj.getAvatar4());

				break;
			case 4:
				this.namespieler3.setText(this.iniObj.getAvatar3());
				this.namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70
						- (this.namespieler3.getBaseWidth() / 2), this.namespieler3.getY());
				textNameSpielerInfo.get(3).setText(this.iniObj.getAvatar3());

				this.namespieler2.setText(this.iniObj.getAvatar2());
				this.namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
						- (this.namespieler2.getBaseWidth() / 2), this.namespieler2.getY());
				textNameSpielerInfo.get(2).setText(this.iniObj.getAvatar2());

				this.namespieler1.setText(this.iniObj.getAvatar1());
				this.namespieler1.setPosition(70
						- (this.namespieler1.getBaseWidth() / 2), this.namespieler1.getY());
				textNameSpielerInfo.get(1).setText(this.iniObj.getAvatar1());

				break;
			default:
				break;
			}

		}

		// The own avatar sits at full scale beside the draw pile. Its Schein overlay uses the same
		// spot and stays hidden until it is this player's turn.
		this.availableAvatars.get(this.myAvatar).setPosition(
				UIHelper.getZiehstapelX(),
				UIHelper.getAblagestapelY() - 100);
		this.availableAvatars.get(this.myAvatar).setScale(1f);

		availableAvatarsSchein.get(this.myAvatar).setPosition(
				UIHelper.getZiehstapelX(),
				UIHelper.getAblagestapelY() - 100);

		this.meinname = new ChangeableText(-100, -100, this.mFontZalvania26,
				this.myName,
				8);
		this.meinname
				.setPosition(UIHelper.getZiehstapelX() - 5
						- (this.meinname.getBaseWidth() / 2), UIHelper
						.getAblagestapelY() - 25);
		UIContext.context.getmMainScene().attachChild(this.meinname);

		availableAvatarsSchein.get(this.myAvatar).setVisible(false);

		// audiocontrols
		this.backSprite = new Sprite(0, -100, this.mAudioBackTextureRegion);
		this.backSprite.setZIndex(1000);
		UIContext.context.getmMainScene().attachChild(this.backSprite);

		// While a card is being dragged, move and up events over this control go to the drag
		// handling so the card is not dropped. Only without an active card does a release send the
		// intent. The control starts at scale 0 and so is not seen.
		this.backwardSprite = new Sprite(60, 10, this.mBackwardTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {

						XTreme10UIActivity.this
								.startService(new Intent(
										"de.zalvania.xtreme.android.ui.demo.action.REWIND"));

					}
				} else if (pSceneTouchEvent.isActionMove()) {
					XTreme10UIActivity.this.doActionMove(pSceneTouchEvent);
				} else if (pSceneTouchEvent.isActionUp()) {
					XTreme10UIActivity.this.doActionUp(pSceneTouchEvent);
				}

				return true;
			}
		};

		this.backwardSprite.setScale(0);
		this.backwardSprite.setScaleCenter(0, 0);
		this.backwardSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.backwardSprite);

		this.playSprite = new Sprite(160, 10, this.mPlayTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Play: the touch area is removed first so repeat taps during the animation do
				// nothing. Play shrinks from 0.5 to 0 in 0.25 s, then pause grows from 0 to 0.5.
				// isAudioAnimationRunning stays true until the grow ends. Pause becomes touchable
				// as soon as its grow starts.
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {
						ZalvaniaLog.v("Handkarten", "PLAY");
						XTreme10UIActivity.this.isAudioAnimationRunning = true;
						XTreme10UIActivity.this
								.startService(new Intent(
										"de.zalvania.xtreme.android.ui.demo.action.PLAY"));
						UIContext.context.getmMainScene().unregisterTouchArea(
								XTreme10UIActivity.this.playSprite);
						final ScaleModifier scalePlay = new ScaleModifier(
								0.25f, 0.5f, 0f);
						scalePlay
								.addModifierListener(new IModifier.IModifierListener<IEntity>() {
									@Override
									public void onModifierFinished(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {
										// Music counts as playing once the play button has
										// vanished, not when the intent is sent.
										XTreme10UIActivity.this.isMusicPlaying = true;
										final ScaleModifier scalePauseInner = new ScaleModifier(
												0.25f, 0, 0.5f);
										scalePauseInner
												.addModifierListener(new IModifier.IModifierListener<IEntity>() {

													@Override
													public void onModifierFinished(
															final IModifier<IEntity> pModifier,
															final IEntity pItem) {
														XTreme10UIActivity.this.isAudioAnimationRunning = false;

													}

													@Override
													public void onModifierStarted(
															final IModifier<IEntity> pModifier,
															final IEntity pItem) {

													}

												});
										XTreme10UIActivity.this.pauseSprite
												.registerEntityModifier(scalePauseInner);

										UIContext.context.getmMainScene()
												.registerTouchArea(
														XTreme10UIActivity.this.pauseSprite);
									}

									@Override
									public void onModifierStarted(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {

									}

								});

						this.registerEntityModifier(scalePlay);

					}
				} else if (pSceneTouchEvent.isActionMove()) {
					XTreme10UIActivity.this.doActionMove(pSceneTouchEvent);
				} else if (pSceneTouchEvent.isActionUp()) {
					XTreme10UIActivity.this.doActionUp(pSceneTouchEvent);
				}

				return true;
			}
		};

		this.playSprite.setScale(0);
		this.playSprite.setScaleCenter(0, 0);
		this.playSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.playSprite);

		this.pauseSprite = new Sprite(160, 10, this.mPauseTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Pause mirrors Play: pause shrinks, play grows back, and play is touchable again
				// once its grow starts.
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {
						ZalvaniaLog.v("Handkarten", "PAUSE");
						XTreme10UIActivity.this.isAudioAnimationRunning = true;
						UIContext.context.getmMainScene().unregisterTouchArea(
								XTreme10UIActivity.this.pauseSprite);

						XTreme10UIActivity.this
								.startService(new Intent(
										"de.zalvania.xtreme.android.ui.demo.action.PAUSE"));
						UIContext.context.getmMainScene().unregisterTouchArea(
								XTreme10UIActivity.this.pauseSprite);
						final ScaleModifier scalePause = new ScaleModifier(
								0.25f, 0.5f, 0f);
						scalePause
								.addModifierListener(new IModifier.IModifierListener<IEntity>() {
									@Override
									public void onModifierFinished(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {

										XTreme10UIActivity.this.isMusicPlaying = false;
										final ScaleModifier scalePlayInner = new ScaleModifier(
												0.25f, 0, 0.5f);
										scalePlayInner
												.addModifierListener(new IModifier.IModifierListener<IEntity>() {

													@Override
													public void onModifierFinished(
															final IModifier<IEntity> pModifier,
															final IEntity pItem) {
														XTreme10UIActivity.this.isAudioAnimationRunning = false;

													}

													@Override
													public void onModifierStarted(
															final IModifier<IEntity> pModifier,
															final IEntity pItem) {

													}

												});
										XTreme10UIActivity.this.playSprite
												.registerEntityModifier(scalePlayInner);

										UIContext.context.getmMainScene()
												.registerTouchArea(
														XTreme10UIActivity.this.playSprite);
									}

									@Override
									public void onModifierStarted(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {

									}

								});
						this.registerEntityModifier(scalePause);

					}
				} else if (pSceneTouchEvent.isActionMove()) {
					XTreme10UIActivity.this.doActionMove(pSceneTouchEvent);
				} else if (pSceneTouchEvent.isActionUp()) {
					XTreme10UIActivity.this.doActionUp(pSceneTouchEvent);
				}

				return true;
			}
		};

		this.pauseSprite.setScale(0);
		this.pauseSprite.setScaleCenter(0, 0);
		this.pauseSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.pauseSprite);

		this.forwardSprite = new Sprite(260, 10, this.mForwardTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {

						XTreme10UIActivity.this
								.startService(new Intent(
										"de.zalvania.xtreme.android.ui.demo.action.SKIP"));

					}
				} else if (pSceneTouchEvent.isActionMove()) {
					XTreme10UIActivity.this.doActionMove(pSceneTouchEvent);
				} else if (pSceneTouchEvent.isActionUp()) {
					XTreme10UIActivity.this.doActionUp(pSceneTouchEvent);
				}

				return true;
			}
		};

		this.forwardSprite.setScale(0);
		this.forwardSprite.setScaleCenter(0, 0);
		this.forwardSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.forwardSprite);

		this.stopSprite = new Sprite(360, 10, this.mStopTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Stop acts only while music plays, and it does not pass drag events on. Play
				// becomes touchable only after its grow has finished.
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {
						ZalvaniaLog.v("Handkarten", "STOP");
						if (XTreme10UIActivity.this.isMusicPlaying) {
							UIContext.context.getmMainScene().unregisterTouchArea(
									XTreme10UIActivity.this.pauseSprite);
							XTreme10UIActivity.this.isMusicPlaying = false;
							XTreme10UIActivity.this
									.startService(new Intent(
											"de.zalvania.xtreme.android.ui.demo.action.STOP"));
							XTreme10UIActivity.this.isAudioAnimationRunning = true;
							final ScaleModifier pauseStop = new ScaleModifier(
									0.25f, 0.5f, 0f);
							pauseStop
									.addModifierListener(new IModifier.IModifierListener<IEntity>() {
										@Override
										public void onModifierFinished(
												final IModifier<IEntity> pModifier,
												final IEntity pItem) {
											final ScaleModifier playScale = new ScaleModifier(
													0.25f, 0, 0.5f);
											playScale
													.addModifierListener(new IModifier.IModifierListener<IEntity>() {

														@Override
														public void onModifierFinished(
																final IModifier<IEntity> pModifier,
																final IEntity pItem) {
															XTreme10UIActivity.this.isAudioAnimationRunning = false;
															UIContext.context.getmMainScene()
																	.registerTouchArea(
																			XTreme10UIActivity.this.playSprite);
														}

														@Override
														public void onModifierStarted(
																final IModifier<IEntity> pModifier,
																final IEntity pItem) {

														}

													});
											XTreme10UIActivity.this.playSprite
													.registerEntityModifier(playScale);
										}

										@Override
										public void onModifierStarted(
												final IModifier<IEntity> pModifier,
												final IEntity pItem) {

										}

									});
							XTreme10UIActivity.this.pauseSprite
									.registerEntityModifier(pauseStop);

						}

					}
				}

				return true;
			}
		};

		this.stopSprite.setScale(0);
		this.stopSprite.setScaleCenter(0, 0);
		this.stopSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.stopSprite);

		this.speakerSprite = new Sprite(UIHelper.getZiehstapelX() - 55,
				UIHelper.getAblagestapelY() - 90, this.mSpeakerTextureRegion);
		this.speakerSprite.setScale(0.45f);
		this.speakerSprite.setScaleCenter(0, 0);
		this.speakerSprite.setZIndex(-900);
		UIContext.context.getmMainScene().attachChild(this.speakerSprite);

		// Only the speaker is registered as a touch area here.
		UIContext.context.getmMainScene().registerTouchArea(this.speakerSprite);

		// Client: show the sit-out overlays and the turn marker from the init data. Both are given
		// by absolute seat 1 to 4 and mapped through the same rotation. The local player's marker
		// is its own Schein avatar rather than a ScheinBack.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				if (this.iniObj.isAussetzen1()) {
					this.spieler3ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen2()) {
					this.ichScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen3()) {
					this.spieler1ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen4()) {
					this.spieler2ScheinAussetzenBack.setVisible(true);
				}
				// Clear all three turn markers first so that exactly one at most is shown
				// afterwards.
				spieler1ScheinBack.setVisible(false);
				spieler2ScheinBack.setVisible(false);
				spieler3ScheinBack.setVisible(false);
				switch (this.iniObj.getSpielerDran()) {
				case 1:
					spieler3ScheinBack.setVisible(true);
					break;
				case 2:
					availableAvatarsSchein.get(this.myAvatar).setVisible(true);
					break;
				case 3:
					spieler1ScheinBack.setVisible(true);
					break;
				case 4:
					spieler2ScheinBack.setVisible(true);
					break;
				default:
					break;
				}
				break;
			case 3:
				if (this.iniObj.isAussetzen1()) {
					this.spieler2ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen2()) {
					this.spieler3ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen3()) {
					this.ichScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen4()) {
					this.spieler1ScheinAussetzenBack.setVisible(true);
				}
				spieler1ScheinBack.setVisible(false);
				spieler2ScheinBack.setVisible(false);
				spieler3ScheinBack.setVisible(false);
				switch (this.iniObj.getSpielerDran()) {
				case 1:
					spieler2ScheinBack.setVisible(true);
					break;
				case 2:
					spieler3ScheinBack.setVisible(true);
					break;
				case 3:
					availableAvatarsSchein.get(this.myAvatar).setVisible(true);
					break;
				case 4:
					spieler1ScheinBack.setVisible(true);
					break;
				default:
					break;
				}
				break;
			case 4:
				if (this.iniObj.isAussetzen1()) {
					this.spieler1ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen2()) {
					this.spieler2ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen3()) {
					this.spieler3ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen4()) {
					this.ichScheinAussetzenBack.setVisible(true);
				}
				spieler1ScheinBack.setVisible(false);
				spieler2ScheinBack.setVisible(false);
				spieler3ScheinBack.setVisible(false);
				switch (this.iniObj.getSpielerDran()) {
				case 1:
					spieler1ScheinBack.setVisible(true);
					break;
				case 2:
					spieler2ScheinBack.setVisible(true);
					break;
				case 3:
					spieler3ScheinBack.setVisible(true);
					break;
				case 4:
					availableAvatarsSchein.get(this.myAvatar).setVisible(true);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

		// The sprite group is built on the card deck texture with a capacity of 60.
		UIContext.context.setSpGroup(new SpriteGroup(this.mCardDeckTexture,
				60));
		Sprite verdecktSprite;
		// Alle als verdeckt zeichnen:
		for (int i = 0; i < 33; i++) {
			verdecktSprite = new Sprite(-100, -100,
					this.mCardTotextureRegionMap.get(this.rueckSeite));
			UIContext.context.getRueckSeitenPuffer().add(verdecktSprite);
			UIContext.context.getRueckSeitenPufferKopie().add(verdecktSprite);
			verdecktSprite.setCullingEnabled(true);
		}

		// Every card gets its sprite parked off screen at -100,-100 until zeichneAlles places it.
		for (final Karte aktKarte : Util.getAlleKarten()) {
			addCard(UIContext.context.getSpGroup(), aktKarte, -100, -100,
					true);
		}

		// This condition holds exactly for a multiplayer client.
		if (multiplayer && (!multiplayer || !server)) {
			// Client: only player 0's hand is face up. Every laid-down card of all four seats is
			// shown.
			for (final Spieler aktSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				for (final Karte aktKarte : aktSpieler.getHandKarten()) {
					if (aktSpieler.equals(UIContext.context.getSpiel()
							.getSpielerListe().get(0))) {
						aktKarte.setSichtbarInit(true);
					} else {
						aktKarte.setSichtbarInit(false);
					}
				}
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf1SP1()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf2SP1()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf1SP2()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf2SP2()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf1SP3()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf2SP3()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf1SP4()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf2SP4()) {
				aktKarte.setSichtbarInit(true);
			}
		} else {

			// Avatarname IDDQD deckt im Einzelspiel alle Handkarten auf
			if (!multiplayer) {
				if (UIContext.context.getSpiel().getSpielerListe().get(0)
						.getAvatarname().toUpperCase().equals("IDDQD")) {
					this.IDDQD = true;
				}
			}

			for (final Spieler aktSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				for (final Karte aktKarte : aktSpieler.getHandKarten()) {
					if (aktSpieler.equals(UIContext.context.getSpiel()
							.getSpielerListe().get(0))) {
						aktKarte.setSichtbarInit(true);
					} else {
						if (this.IDDQD) {
							aktKarte.setSichtbarInit(true);
						} else
							aktKarte.setSichtbarInit(false);
					}
				}
			}
		}

		// Multiplayer: mark the whole discard pile visible. The top card and, when there are at
		// least two, the card below it also get their initial visibility. In single play the top
		// card must exist.
		if (multiplayer) {
			for (final Karte aktKarte : UIContext.context.getSpiel()
					.getAblageStapel().getKarten()) {
				aktKarte.sichtbar = true;
			}
			if (UIContext.context.getSpiel().getAblageStapel()
					.zeigeObersteKarte() != null) {
				UIContext.context.getSpiel().getAblageStapel()
						.zeigeObersteKarte().setSichtbarInit(true);
			}
			if (UIContext.context.getSpiel().getAblageStapel().getKarten()
					.size() > 1) {
				UIContext.context
						.getSpiel()
						.getAblageStapel()
						.getKarten()
						.get(UIContext.context.getSpiel().getAblageStapel()
								.getKarten().size() - 2)
						.setSichtbarInit(true);
			}

		} else {
			UIContext.context.getSpiel().getAblageStapel()
					.zeigeObersteKarte().setSichtbarInit(true);
		}

		// The two top cards of the draw pile start face down. The pile must hold at least two
		// cards.
		UIContext.context
				.getSpiel()
				.getZiehStapel()
				.getKarten()
				.get(UIContext.context.getSpiel().getZiehStapel().getKarten()
						.size() - 1).setSichtbarInit(false);

		UIContext.context
				.getSpiel()
				.getZiehStapel()
				.getKarten()
				.get(UIContext.context.getSpiel().getZiehStapel().getKarten()
						.size() - 2).setSichtbarInit(false);

		UIContext.context.getmMainScene().attachChild(UIContext.context.getSpGroup());

		// Client: start with every phase target sprite hidden; the current pair is shown again
		// below if nothing is laid yet.
		if (multiplayer && !server) {

			this.drilling.setVisible(false);
			this.vierling.setVisible(false);
			this.vierling2.setVisible(false);
			this.fuenfling.setVisible(false);
			this.viererfolge.setVisible(false);
			this.fuenferfolge.setVisible(false);
			this.viergleichefarbe.setVisible(false);
			this.achterfolge.setVisible(false);
			this.neunerfolge.setVisible(false);
			this.siebengleichefarbe.setVisible(false);

		}

		final int index = (UIContext.context
				.getSpiel()
				.getPhasen()
				.indexOf(
						UIContext.context.getSpiel().getSpielerListe().get(0)
								.getPhase()) + 1);

		// The hand drop area spans the hand's full width, HandXr - HandXl, at scale 1.
		final Ablageort hand = new Ablageort(null, UIContext.context.getAktSpieler()
				.getHandKarten(), UIHelper.getHandXl(), UIHelper.getHandXr()
				- UIHelper.getHandXl(), UIHelper.getHandY(), 1f, null);
		UIContext.context.getAblageorte().add(hand);
		UIContext.context.getAblageOrteDesSpielers().add(hand);

		Sprite linksSprite = null;
		Sprite rechtsSprite = null;

		// Index is the 1-based phase of player 0. It picks the sprite pair that marks the two
		// target boxes. Phases 5, 7 and 8 have only a left sprite. Any index outside 1..10 leaves
		// both sprites null.
		switch (index) {
		case 1:
			linksSprite = this.drilling;
			rechtsSprite = this.viererfolge;
			break;
		case 2:
			linksSprite = this.drilling;
			rechtsSprite = this.vierling;
			break;
		case 3:
			linksSprite = this.vierling;
			rechtsSprite = this.viererfolge;
			break;
		case 4:
			linksSprite = this.viergleichefarbe;
			rechtsSprite = this.fuenferfolge;
			break;
		case 5:
			linksSprite = this.achterfolge;
			rechtsSprite = null;
			break;
		case 6:
			linksSprite = this.vierling;
			rechtsSprite = this.vierling2;
			break;
		case 7:
			linksSprite = this.neunerfolge;
			rechtsSprite = null;
			break;
		case 8:
			linksSprite = this.siebengleichefarbe;
			rechtsSprite = null;
			break;
		case 9:
			linksSprite = this.drilling;
			rechtsSprite = this.fuenferfolge;
			break;
		case 10:
			linksSprite = this.fuenfling;
			rechtsSprite = this.drilling;
			break;
		default:
			break;
		}

		// Client: the target sprites, all hidden above, come back only while the local player's
		// first laid-down list is empty. linksSprite must be non-null here.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				if (this.iniObj.getAbwurf1SP2().size() == 0) {
					linksSprite.setVisible(true);
					if (rechtsSprite != null) {
						rechtsSprite.setVisible(true);
					}
				}
				break;
			case 3:
				if (this.iniObj.getAbwurf1SP3().size() == 0) {
					linksSprite.setVisible(true);
					if (rechtsSprite != null) {
						rechtsSprite.setVisible(true);
					}
				}
				break;
			case 4:
				if (this.iniObj.getAbwurf1SP4().size() == 0) {
					linksSprite.setVisible(true);
					if (rechtsSprite != null) {
						rechtsSprite.setVisible(true);
					}
				}
				break;
			default:
				break;
			}
		}

		final Ablageort kastenLinks = new Ablageort(linksSprite,
				UIHelper.getLineXL1(), UIHelper.getLineXL2()
						- UIHelper.getLineXL1(), UIHelper.getLineY1(), 0.75f,
				UIContext.context.getAktSpieler().getPhase()
						.getLegevarianten().get(0));
		// The left box is a drop target only while player 0 holds at least 10 cards. It is still
		// built, because neu1 takes its Legevariante and yUnten.
		if (UIContext.context.getSpiel().getSpielerListe().get(0)
				.getHandKarten().size() >= 10) {
			UIContext.context.getAblageorte().add(kastenLinks);
			UIContext.context.getAblageOrteDesSpielers().add(kastenLinks);
		}
		Ablageort kastenRechts = null;
		// The right box exists only when the current player's phase has more than one
		// Legevariante. Otherwise kastenRechts stays null and no neu2 is made.
		if (UIContext.context.getSpiel().getAktuellerSpieler().getPhase()
				.getLegevarianten().size() > 1) {
			kastenRechts = new Ablageort(rechtsSprite, UIHelper.getLineXR1(),
					UIHelper.getLineXR2() - UIHelper.getLineXR1(),
					UIHelper.getLineY1(), 0.75f, UIContext.context
							.getAktSpieler().getPhase().getLegevarianten()
							.get(1));
			if (UIContext.context.getSpiel().getSpielerListe().get(0)
					.getHandKarten().size() >= 10) {
				UIContext.context.getAblageorte().add(kastenRechts);
				UIContext.context.getAblageOrteDesSpielers().add(kastenRechts);
			}
		}

		final ArrayList<Abwurfort> sp2 = new ArrayList<Abwurfort>();
		final ArrayList<Abwurfort> sp3 = new ArrayList<Abwurfort>();
		final ArrayList<Abwurfort> sp4 = new ArrayList<Abwurfort>();

		final Abwurfort sp2Ort1 = new Abwurfort(40, 100, 150, 0.65f,
				UIContext.context.getSpiel().getSpielerListe().get(1)
						.getPhase().getLegevarianten().get(0));
		final Abwurfort sp3Ort1 = new Abwurfort(
				UIConstants.CAMERA_WIDTH / 2.0f - 50, 100, 200, 0.65f,
				UIContext.context.getSpiel().getSpielerListe().get(2)
						.getPhase().getLegevarianten().get(0));
		final Abwurfort sp4Ort1 = new Abwurfort(
				UIConstants.CAMERA_WIDTH - 40 - 100, 100, 150, 0.65f,
				UIContext.context.getSpiel().getSpielerListe().get(3)
						.getPhase().getLegevarianten().get(0));

		UIContext.context.getAblageorte().add(sp2Ort1);
		UIContext.context.getAblageorte().add(sp3Ort1);
		UIContext.context.getAblageorte().add(sp4Ort1);

		UIContext.context.getSpielerAbwurf().put(
				UIContext.context.getSpiel().getSpielerListe().get(1), sp2);
		UIContext.context.getSpielerAbwurf().put(
				UIContext.context.getSpiel().getSpielerListe().get(2), sp3);
		UIContext.context.getSpielerAbwurf().put(
				UIContext.context.getSpiel().getSpielerListe().get(3), sp4);

		sp2.add(sp2Ort1);
		sp3.add(sp3Ort1);
		sp4.add(sp4Ort1);

		// Decides which list fills the first-slot area of the player one shift away. With a single
		// Legevariante it is Abwurf1SP1, otherwise Abwurf2SP1.
		boolean nurEins = false;
		if (UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(1)
				.getPhase().getLegevarianten().size() == 1) {
			nurEins = true;
		}

		// Client: fill the opponents' first areas from the init data, rotated the same way as the
		// Mensch flags. Example: ichIndex 2 puts players 3, 4 and 1 on seats 2, 3 and 4.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				sp2Ort1.setKarten(this.iniObj.getAbwurf1SP3());
				sp3Ort1.setKarten(this.iniObj.getAbwurf1SP4());
				if (!nurEins) {
					sp4Ort1.setKarten(this.iniObj.getAbwurf2SP1());
				} else {
					sp4Ort1.setKarten(this.iniObj.getAbwurf1SP1());

				}
				break;
			case 3:
				sp2Ort1.setKarten(this.iniObj.getAbwurf1SP4());
				if (!nurEins) {
					sp3Ort1.setKarten(this.iniObj.getAbwurf2SP1());
				} else {
					sp3Ort1.setKarten(this.iniObj.getAbwurf1SP1());
				}
				sp4Ort1.setKarten(this.iniObj.getAbwurf1SP2());
				break;
			case 4:
				if (!nurEins) {
					sp2Ort1.setKarten(this.iniObj.getAbwurf2SP1());
				} else {
					sp2Ort1.setKarten(this.iniObj.getAbwurf1SP1());
				}
				sp3Ort1.setKarten(this.iniObj.getAbwurf1SP2());
				sp4Ort1.setKarten(this.iniObj.getAbwurf1SP3());
				break;
			default:
				break;
			}

		}

		Abwurfort tempOrt;

		// An opponent gets a second drop area only when their phase has exactly two Legevarianten.
		// It is added both to the global drop targets and to that player's list.
		if (UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()
				.getLegevarianten().size() == 2) {
			tempOrt = new Abwurfort(40, 100, 300, 0.65f, UIContext.context
					.getSpiel().getSpielerListe().get(1).getPhase()
					.getLegevarianten().get(1));
			UIContext.context.getAblageorte().add(tempOrt);
			sp2.add(tempOrt);

			if (multiplayer && !server) {
				switch (this.iniObj.getIchIndex()) {
				case 2:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP3());

					// When the init data flags this player's discards as not in the expected
					// order, swap the Legevarianten of the two areas. Each area then matches the
					// cards set into it.
					if (!this.iniObj.isAbwurfRichtig3()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp2Ort1.legevariante;
						sp2Ort1.legevariante = tempLege;

					}
					break;
				case 3:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP4());

					if (!this.iniObj.isAbwurfRichtig4()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp2Ort1.legevariante;
						sp2Ort1.legevariante = tempLege;

					}
					break;
				case 4:
					tempOrt.setKarten(this.iniObj.getAbwurf1SP1());

					if (!this.iniObj.isAbwurfRichtig1()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp2Ort1.legevariante;
						sp2Ort1.legevariante = tempLege;

					}
					break;
				default:
					break;
				}
			}

		}

		if (UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()
				.getLegevarianten().size() == 2) {
			tempOrt = new Abwurfort(UIConstants.CAMERA_WIDTH / 2.0f - 50, 100,
					350, 0.65f, UIContext.context.getSpiel().getSpielerListe()
							.get(2).getPhase().getLegevarianten().get(1));
			UIContext.context.getAblageorte().add(tempOrt);
			sp3.add(tempOrt);

			if (multiplayer && !server) {
				switch (this.iniObj.getIchIndex()) {
				case 2:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP4());

					if (!this.iniObj.isAbwurfRichtig4()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp3Ort1.legevariante;
						sp3Ort1.legevariante = tempLege;

					}
					break;
				case 3:
					tempOrt.setKarten(this.iniObj.getAbwurf1SP1());

					if (!this.iniObj.isAbwurfRichtig1()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp3Ort1.legevariante;
						sp3Ort1.legevariante = tempLege;

					}
					break;
				case 4:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP2());

					if (!this.iniObj.isAbwurfRichtig2()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp3Ort1.legevariante;
						sp3Ort1.legevariante = tempLege;

					}
					break;
				default:
					break;
				}
			}
		}

		if (UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()
				.getLegevarianten().size() == 2) {
			tempOrt = new Abwurfort(UIConstants.CAMERA_WIDTH - 40 - 100, 100,
					300, 0.65f, UIContext.context.getSpiel().getSpielerListe()
							.get(3).getPhase().getLegevarianten().get(1));
			UIContext.context.getAblageorte().add(tempOrt);
			sp4.add(tempOrt);

			if (multiplayer && !server) {
				switch (this.iniObj.getIchIndex()) {
				case 2:
					tempOrt.setKarten(this.iniObj.getAbwurf1SP1());

					if (!this.iniObj.isAbwurfRichtig1()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp4Ort1.legevariante;
						sp4Ort1.legevariante = tempLege;

					}
					break;
				case 3:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP2());

					if (!this.iniObj.isAbwurfRichtig2()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp4Ort1.legevariante;
						sp4Ort1.legevariante = tempLege;

					}
					break;
				case 4:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP3());

					if (!this.iniObj.isAbwurfRichtig3()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp4Ort1.legevariante;
						sp4Ort1.legevariante = tempLege;

					}
					break;
				default:
					break;
				}
			}
		}
		// eigene Abwurforte, zum Anlegen an bereits gelegte Teile

		final float x = (((UIHelper.getLineXR2() - UIHelper.getLineXL1()) / 2.0f) + UIHelper
				.getLineXL1()) - 50;
		final float y1 = kastenLinks.yUnten - 83.2f - 41.6f + 20;
		// y2 unter y1
		final float y2 = y1 - 95;
		final Abwurfort neu1 = new Abwurfort(x, 100, y1, 0.65f,
				kastenLinks.legevariante);
		Abwurfort neu2;
		if (kastenRechts != null) {
			neu2 = new Abwurfort(x, 100, y2, 0.65f, kastenRechts.legevariante);
		} else {
			neu2 = null;
		}

		// Order matters: neu2 goes in before neu1, so with two areas neu1 sits at index 1. The
		// numbering loop below relies on that position.
		final ArrayList<Abwurfort> meineAbwurfOrte = new ArrayList<Abwurfort>();
		if (neu2 != null) {
			UIContext.context.getAblageorte().add(neu2);
			meineAbwurfOrte.add(neu2);
		}
		UIContext.context.getAblageorte().add(neu1);
		meineAbwurfOrte.add(neu1);
		UIContext.context.getSpielerAbwurf().put(
				UIContext.context.getSpiel().getSpielerListe().get(0),
				meineAbwurfOrte);

		// Multiplayer only: number every discard area with a running code, starting at the player
		// one shift away and walking round with getNaechsterSpieler until that player comes up
		// again. Every player reached must have an entry in getSpielerAbwurf, and the walk must
		// return to its start or it never ends. Example: four players with two areas each get
		// codes 1 to 8.
		if (multiplayer) {
			int zaehler = 1;
			Spieler anfangSP = UIContext.context
					.getRichtigenSpielerAnhandVonVerschiebung(1);
			Spieler tempSP = anfangSP;

			// Abwurforte reihum fortlaufend nummerieren
			do {
				final ArrayList<Abwurfort> abwurfOrte = UIContext.context
						.getSpielerAbwurf().get(tempSP);

				if (tempSP.equals(UIContext.context.getSpiel()
						.getSpielerListe().get(0))) {

					// The local list was filled as neu2 then neu1, so index 1 is neu1. Numbering
					// index 1 first gives the left area the lower code, the same order the
					// opponents' areas get.
					if (abwurfOrte.size() > 1) {

						abwurfOrte.get(1).setCode(zaehler);
						zaehler++;
						abwurfOrte.get(0).setCode(zaehler);
						zaehler++;

					} else {
						abwurfOrte.get(0).setCode(zaehler);
						zaehler++;
					}

				} else {

					for (final Abwurfort aktAbwurf : abwurfOrte) {
						aktAbwurf.setCode(zaehler);
						zaehler++;
					}
				}
				tempSP = getNaechsterSpieler(tempSP);

			} while (!tempSP.equals(anfangSP));

			if (multiplayer && !server) {
				switch (this.iniObj.getIchIndex()) {
				case 2:

					// Same swap rule for the local player's own areas. Without a right box only
					// neu1 is filled.
					if (neu2 != null) {
						if (!this.iniObj.isAbwurfRichtig2()) {
							final Legevariante tempLege = neu1.legevariante;
							neu1.legevariante = neu2.legevariante;
							neu2.legevariante = tempLege;

						}
						neu1.setKarten(this.iniObj.getAbwurf1SP2());
						neu2.setKarten(this.iniObj.getAbwurf2SP2());
					} else {
						neu1.setKarten(this.iniObj.getAbwurf1SP2());
					}

					break;
				case 3:
					if (neu2 != null) {
						if (!this.iniObj.isAbwurfRichtig3()) {
							final Legevariante tempLege = neu1.legevariante;
							neu1.legevariante = neu2.legevariante;
							neu2.legevariante = tempLege;

						}
						neu1.setKarten(this.iniObj.getAbwurf1SP3());
						neu2.setKarten(this.iniObj.getAbwurf2SP3());
					} else {
						neu1.setKarten(this.iniObj.getAbwurf1SP3());
					}
					break;
				case 4:
					if (neu2 != null) {
						if (!this.iniObj.isAbwurfRichtig4()) {
							final Legevariante tempLege = neu1.legevariante;
							neu1.legevariante = neu2.legevariante;
							neu2.legevariante = tempLege;

						}
						neu1.setKarten(this.iniObj.getAbwurf1SP4());
						neu2.setKarten(this.iniObj.getAbwurf2SP4());
					} else {
						neu1.setKarten(this.iniObj.getAbwurf1SP4());
					}
					break;
				default:
					break;
				}

			}

		}

		// Draw everything before fixing the z-indices, and deal only after that. The touch
		// listener and sortChildren come last, and sortChildren applies the z-indices set above.
		UIHelper.zeichneAlles(false, null, this.IDDQD);

		UIHelper.setZIndexAlle();

		// Start with no discard button and no selected player.
		this.abwurfbutton.setVisible(false);
		this.werGeklickt = null;

		// Jetzt die Karten "ausgeben"
		KartenAusteilen(UIContext.context.getStartSpieler());

		UIContext.context.getmMainScene().setOnSceneTouchListener(this);
		UIContext.context.getmMainScene().sortChildren();

		UIContext.context.setGameObject(this);

		return UIContext.context.getmMainScene();
	}

    
    private void setAudioVidible(boolean visible)
    {
    	// A request made while a show or hide animation runs is dropped, not queued. The flag is
    	// cleared only in the listener of the last step: the stop button's scale when showing, the
    	// panel sliding back up when hiding.
    	if(!isAudioAnimationRunning)
    	{
    		isAudioAnimationRunning = true;
    		
    		if(visible)
    		{
    			// Showing first slides the panel down from y -100 to 0. The buttons grow and
    			// become touchable only after the slide ends.
    			MoveYModifier movey = new MoveYModifier(0.25f, -100, 0);
    			movey.addModifierListener(new IModifier.IModifierListener<IEntity>() {
		
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
					{
						// Only one of play and pause is shown, matching the current music state.
						if(isMusicPlaying)
						{
							pauseSprite.registerEntityModifier(new ScaleModifier(0.25f,0f, 0.5f));
							UIContext.context.getmMainScene().registerTouchArea(pauseSprite);
						}
						else
						{
							playSprite.registerEntityModifier(new ScaleModifier(0.25f,0f, 0.5f));
							UIContext.context.getmMainScene().registerTouchArea(playSprite);
						}
						
						backwardSprite.registerEntityModifier(new ScaleModifier(0.25f,0f, 0.5f));
						forwardSprite.registerEntityModifier(new ScaleModifier(0.25f,0f, 0.5f));
						ScaleModifier stopScale = new ScaleModifier(0.25f,0f, 0.5f);
			    		stopScale.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			    	    	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			    	   
			    	    	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			    	    	{
			    	    		isAudioAnimationRunning = false;
			    	    	}
			    		});
			    		stopSprite.registerEntityModifier(stopScale);
			    		UIContext.context.getmMainScene().registerTouchArea(backwardSprite);				
			    		UIContext.context.getmMainScene().registerTouchArea(forwardSprite);
			    		UIContext.context.getmMainScene().registerTouchArea(stopSprite);
					}
		
				});
    			backSprite.registerEntityModifier(movey);
    			isAudioVisible = true;
    		}
    		else
    		{
    			if(isMusicPlaying)
				{
    				// Touch areas are removed before shrinking, so a button cannot be tapped while
    				// it disappears.
    				UIContext.context.getmMainScene().unregisterTouchArea(pauseSprite);
    				pauseSprite.registerEntityModifier(new ScaleModifier(0.25f,0.5f, 0f));
				}
    			else
				{
    				UIContext.context.getmMainScene().unregisterTouchArea(playSprite);
    				playSprite.registerEntityModifier(new ScaleModifier(0.25f,0.5f, 0f));
				}
    			
    			UIContext.context.getmMainScene().unregisterTouchArea(backwardSprite);
				UIContext.context.getmMainScene().unregisterTouchArea(forwardSprite);
				UIContext.context.getmMainScene().unregisterTouchArea(stopSprite);
	    		backwardSprite.registerEntityModifier(new ScaleModifier(0.25f,0.5f, 0f));
	    		forwardSprite.registerEntityModifier(new ScaleModifier(0.25f,0.5f, 0f));
	    		ScaleModifier scale = new ScaleModifier(0.25f,0.5f, 0f);
	    		scale.addModifierListener(new IModifier.IModifierListener<IEntity>() {

	    	    	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
	    	   
	    	    	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
	    	    	{
	    	    		MoveYModifier backScale = new MoveYModifier(0.25f,0, -100);
	    	    		backScale.addModifierListener(new IModifier.IModifierListener<IEntity>() {
	    		    
	    	    			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
	    		    
	    	    			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
	    	    			{
	    	    				isAudioAnimationRunning = false;
	    	    			}
    		    
	    	    		});
	    	    		backSprite.registerEntityModifier(backScale);
	    	    	}
	    		});
	    		stopSprite.registerEntityModifier(scale);
    			
    			
    			
    			// Set when the hide animation starts, not when it ends.
    			isAudioVisible = false;
    		}	
    	}	
    }

    
    private void speichern()
    {
    	SaveGameObject sg = new SaveGameObject();
    	sg.setNickname(myName);
    	sg.setAvatar(myAvatar);
    	sg.setGemeinsameStufen(gemeinsameStufen);
    	sg.setKiSchwer(schwereKI);
    	sg.setKiAnfaenger(anfaengerKI);
    	sg.setWithJoker(mitJoker);
    	sg.setWithSkip(mitAussetzen);
    	
    	// Assumes at least four players; get throws otherwise.
    	sg.setPunkte0(UIContext.context.getSpiel().getSpielerListe().get(0).getPunkte());
    	sg.setPunkte1(UIContext.context.getSpiel().getSpielerListe().get(1).getPunkte());
    	sg.setPunkte2(UIContext.context.getSpiel().getSpielerListe().get(2).getPunkte());
    	sg.setPunkte3(UIContext.context.getSpiel().getSpielerListe().get(3).getPunkte());
    	
    	// The saved step is the position of the player's phase in the phase list, or -1 if the
    	// phase is not in it.
    	sg.setStufe0(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()));
    	sg.setStufe1(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()));
    	sg.setStufe2(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()));
    	sg.setStufe3(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()));
    	
    	// The next player to start, wrapping after the fourth seat: 3 becomes 0.
    	int startSpieler = UIContext.context.getStartSpieler()+1;
    	if(startSpieler>3) startSpieler = 0;
    	
    	for(int i=0;i<10;i++)
    	{
	    	// A step counts as reached when its text is green with no red. Keys "step1" to
	    	// "step10" must all be present. Unreached steps keep the save object's defaults.
	    	if(stepText.get("step"+(i+1)).getGreen() == 255 && stepText.get("step"+(i+1)).getRed() == 0)
	    	{
	    		switch(i)
	    		{
	    			case 0: sg.setStufeG1(true);
	    			break;
	    			case 1: sg.setStufeG2(true);
	    			break;
	    			case 2: sg.setStufeG3(true);
	    			break;
	    			case 3: sg.setStufeG4(true);
	    			break;
	    			case 4: sg.setStufeG5(true);
	    			break;
	    			case 5: sg.setStufeG6(true);
	    			break;
	    			case 6: sg.setStufeG7(true);
	    			break;
	    			case 7: sg.setStufeG8(true);
	    			break;
	    			case 8: sg.setStufeG9(true);
	    			break;
	    			case 9: sg.setStufeG10(true);
	    			break;
	    		}
	    	}
    	}
    	
    	sg.setAnderreihe(startSpieler);
    	dataBase.saveGame(sg);
    }

    
    public static void setMenschSichtbar(Spieler spieler, boolean sichtbarkeit)
    {
    	// Seats 1 to 3 swap between the computer and the human avatar. Index 0 and players not in
    	// the list (-1) change nothing.
    	int index = UIContext.context.getSpiel().getSpielerListe().indexOf(spieler);
    	switch(index)
    	{
    		case 1:computerSpieler1.setVisible(!sichtbarkeit);
    			   menschSpieler1.setVisible(sichtbarkeit);
    		break;
    		case 2:computerSpieler2.setVisible(!sichtbarkeit);
    			   menschSpieler2.setVisible(sichtbarkeit);
    		break;
    		case 3:computerSpieler3.setVisible(!sichtbarkeit);
    			   menschSpieler3.setVisible(sichtbarkeit);
    		break;
    	}
    }

    
    private void pulseStapel(Karte karte1,Karte karte2)
    {
    	UIContext.context.setPulse(true);
    	
    	// Ten cycles, each 0.4 s up to 0.9 and 0.4 s back to 0.75.
    	LoopEntityModifier loopAnim = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.4f,0.75f, 0.9f),new ScaleModifier(0.4f,0.9f, 0.75f)),10);
    	LoopModifier.ILoopModifierListener<IEntity> iloop = new LoopModifier.ILoopModifierListener<IEntity>(){

			@Override
			public void onLoopFinished(LoopModifier<IEntity> pLoopModifier,
					int pLoop, int pLoopCount) {
				// Resetting when a loop finishes restarts the modifier, so the pulse keeps running
				// until it is removed.
				pLoopModifier.reset();
			}

			@Override
			public void onLoopStarted(LoopModifier<IEntity> pLoopModifier,
					int pLoop, int pLoopCount) {}
    		
    	};
    	// The second card needs its own copy, since one modifier keeps its own elapsed time and
    	// cannot drive two sprites. Both fields are set even when there is no second card.
    	LoopEntityModifier loopAnimKopie = loopAnim.deepCopy();
    	loopAnim.setLoopModifierListener(iloop);
    	loopAnimKopie.setLoopModifierListener(iloop);
    	
    	karte1Pulse = loopAnim;
		karte2Pulse = loopAnimKopie;
		
    	karte1.getSprite().registerEntityModifier(karte1Pulse);
    	if(karte2 != null)
    	{
    		karte2.getSprite().registerEntityModifier(karte2Pulse);
    	}
    }

    
    private void KartenAusteilen(final int naechsterSpielerIndex)
    {
    	austeilenAktiv = true;
    	// Cards already on the table get z-indices from -5000 upward, which keeps them below every
    	// dealt card.
    	int ind = -5000;
    	for(Ablagemoeglichkeit aktMoeglichkeit:UIContext.context.ablageorte)
		{
			for(Karte karte:aktMoeglichkeit.getKarten())
			{
				karte.setZIndex(ind);
				ind++;
			}
		}
    	
    	UIContext.context.setAnimation(true);
		
		UIContext.context.setAktiveKarte(null);
	    UIHelper.zeichneAlles(false,null,IDDQD);
    	
    	drilling.setVisible(false);
    	vierling.setVisible(false);
    	vierling2.setVisible(false);
    	fuenfling.setVisible(false);
    	viererfolge.setVisible(false);
    	fuenferfolge.setVisible(false);
    	viergleichefarbe.setVisible(false);
    	achterfolge.setVisible(false);
    	neunerfolge.setVisible(false);
    	siebengleichefarbe.setVisible(false);
    	
    	spieler1ScheinBack.setVisible(false);
    	spieler2ScheinBack.setVisible(false);
    	spieler3ScheinBack.setVisible(false);
    	
    	//Alle Karten der Spieler holen
    	final ArrayList<Karte> Karten = new ArrayList<Karte>();
    	int index = 1000;
		// Deal round-robin: the i-th card of each of the four players in turn, for up to ten
		// rounds, skipping players who hold fewer cards. Z-indices fall from 1000, so earlier
		// cards lie on top of the pile and leave it first.
		for(int i=0;i<10;i++)
		{
			for(int j=0;j<4;j++)
			{
				if(UIContext.context.getSpiel().getSpielerListe().get(j).getHandKarten().size() >= i+1)
				{
					Karte AktKarte = UIContext.context.getSpiel().getSpielerListe().get(j).getHandKarten().get(i);
					AktKarte.kopiereSprite();
					Karten.add(AktKarte);
					AktKarte.setRotation(0f);
					if(j == 0)
					{
						AktKarte.setRotationsZentrum(0f, 0f);
					}
					AktKarte.setGroesse(0.75f);
	    			AktKarte.setPosition(UIContext.context.getSpiel().getZiehStapel().getX(), UIContext.context.getSpiel().getZiehStapel().getY());
	    			AktKarte.setZIndex(index);
	    			index--;
				}
			}
		}
		
		//Erste Karte des Ablagestapels
		if(UIContext.context.getSpiel().getAblageStapel().getKarten().size() > 0)
		{
			Karte AktKarte = UIContext.context.getSpiel().getAblageStapel().getKarten().get(0);
			AktKarte.kopiereSprite();
			Karten.add(AktKarte);
			AktKarte.setPosition(UIContext.context.getSpiel().getZiehStapel().getX(), UIContext.context.getSpiel().getZiehStapel().getY());
		}
    	
		UIContext.context.setAnimation(true);
		
		UIContext.context.getSpGroup().sortChildren();
		
		UIContext.context.setKartenZaehlerFuerAnim(0);
		
		final float speed = 20f;
		
	    final int speedGrenze = (int)speed;
	    // This local list shadows the field of the same name. It tracks only the per-card timers
	    // of this deal.
	    final ArrayList<TimerHandler> animationen = new ArrayList<TimerHandler>();
	    
		this.spriteTimerHandler = new TimerHandler(0.05f, false, new ITimerCallback() 
		{                      
		    public void onTimePassed(final TimerHandler pTimerHandler) 
		    {
		        if(UIContext.context.getKartenZaehlerFuerAnim() >= Karten.size())
		        {
		        	// Every card has been launched by now. Wait until each per-card timer has
		        	// removed itself from this list before showing the phase sprites and ending
		        	// the deal, so the round never continues with cards still in flight.
		        	if(animationen.size() == 0)
		        	{
		        		int index = UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase());
		        		// Phase positions count from 0. Adding one gives the phase numbers 1 to 10
		        		// used below.
		        		index++;
		        		Sprite linksSprite = null;
		        		Sprite rechtsSprite = null;
		        		switch(index)
		        		{
		        			case 1:
		        				linksSprite = drilling;
		        				rechtsSprite = viererfolge;
		        			break;
		        			case 2:
		        				linksSprite = drilling;
		        				rechtsSprite = vierling;
		        			break;
		        			case 3:
		        				linksSprite = vierling;
		        				rechtsSprite = viererfolge;
		        			break;
		        			case 4:
		        				linksSprite = viergleichefarbe;
		        				rechtsSprite = fuenferfolge;
		        			break;
		        	    	case 5:
		        	    		linksSprite = achterfolge;
		        	    		rechtsSprite = null;
		        	    	break;
		        	    	case 6:
		        	    		linksSprite = vierling;
		        	    		rechtsSprite = vierling2;
		        	    	break;
		        	    	case 7:
		        	    		linksSprite = neunerfolge;
		        	    		rechtsSprite = null;
		        	    	break;
		        	    	case 8:
		        	    		linksSprite = siebengleichefarbe;
		        	    		rechtsSprite = null;
		        	    	break;
		        	    	case 9:
		        	    		linksSprite = drilling;
		        	    		rechtsSprite = fuenferfolge;
		        	    	break;
		        	    	case 10:
		        	    		linksSprite = fuenfling;
		        	    		rechtsSprite = drilling;
		        	    	break;
	        		}
	        		
	        		// The phase hint sprites appear only when the player holds at least ten cards.
	        		if(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten().size() >= 10)
	        		{
	        			linksSprite.setVisible(true);
			        	if(rechtsSprite != null)
			        	{
			        		rechtsSprite.setVisible(true);
			        	}
	        		}
	        		
			        UIHelper.zeichneAlles(false,null,IDDQD);
			        UIHelper.setZIndexAlle();
		        	UIContext.context.setAktiveKarte(null);
		        	doRundeBeendetNachAusteilen(naechsterSpielerIndex);
		        	}
		        	else
		        	{
		        		// Keep polling every 0.05 seconds until the last card has landed.
		        		spriteTimerHandler.reset();
		        	}
		        }
		        else
		        {
		        	// Re-arm first, so the next card starts 0.05 seconds after this one while
		        	// earlier cards are still moving.
		        	spriteTimerHandler.reset();
		        	
		        	final int indexKarte = UIContext.context.getKartenZaehlerFuerAnim();
		        	
		        	final HilfsKlasseAusteilen hlAusteilen = new HilfsKlasseAusteilen();
		        	// The sprite copy holds where the card belongs, taken before the card was
		        	// moved onto the draw pile. Subtracting this step 20 times lands the card
		        	// exactly there. Example: pile at x 400 and copy at x 100 give a step of 15.
		        	hlAusteilen.setKartenXschrittFuerAnim((Karten.get(indexKarte).getX()-Karten.get(indexKarte).getSpriteKopie().getX())/speedGrenze);
					hlAusteilen.setKartenYschrittFuerAnim((Karten.get(indexKarte).getY()-Karten.get(indexKarte).getSpriteKopie().getY())/speedGrenze);
					// Adding 360 makes every dealt card spin one full extra turn. Example:
					// rotation starts at 0 and the copy holds 90, so each step is (0-90+360)/20 =
					// 13.5. After 20 steps the card sits at -270, the same angle as 90.
					hlAusteilen.setKartenRotationSchrittFuerAnim(((Karten.get(indexKarte).getRotation()-Karten.get(indexKarte).getSpriteKopie().getRotation())+360f)/speedGrenze);
					// By default the size shrinks by 0.5 over the 20 steps, from 0.75 to 0.25. The
					// player's own cards and the discard card override this below.
					hlAusteilen.setKartenGroesseSchrittFuerAnim(0.5f/speedGrenze);
					
		        	UIContext.context.setKartenZaehlerFuerAnim(UIContext.context.getKartenZaehlerFuerAnim()+1);
		        	
		        	//Karten des eigenen Spielers werden beim Austeilen größer
		        	for(Karte aktKarte:UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten())
		        	{
		        		if(aktKarte == Karten.get(indexKarte))
		        		{
		        			// A negative step grows the player's own cards from 0.75 to 1.0.
		        			hlAusteilen.setKartenGroesseSchrittFuerAnim(-0.25f/speedGrenze);
		        			break;
		        		}
		        	}
		        	
		        	if(UIContext.context.getSpiel().getAblageStapel().getKarten().size() > 0 && Karten.get(indexKarte) == UIContext.context.getSpiel().getAblageStapel().getKarten().get(0))
		        	{
		        		// The top discard card keeps its 0.75 size and is drawn above everything.
		        		hlAusteilen.setKartenGroesseSchrittFuerAnim(0f/speedGrenze);
		        		
		        		Karten.get(indexKarte).setZIndex(1000);
		        	}
		        	
		        	if(indexKarte > 0)
		        	{
		        		// A landed card drops to z-index 0, below the cards still waiting on the
		        		// draw pile (1000 downward), so the next card in flight is drawn over it.
		        		Karten.get(indexKarte-1).setZIndex(0);
		        	}
		        	UIContext.context.getSpGroup().sortChildren();
					
		        	hlAusteilen.setAnimZaehler(0);
					hlAusteilen.setTimeHandler(new TimerHandler(0.01f, false, new ITimerCallback() 
					{                      
					    public void onTimePassed(final TimerHandler pTimerHandler) 
					    {
					    	if(hlAusteilen.getAnimZaehler() < speedGrenze)
					    	{
							    Karten.get(indexKarte).setGroesse(Karten.get(indexKarte).getGroesse()-hlAusteilen.getKartenGroesseSchrittFuerAnim());
								Karten.get(indexKarte).setPosition(Karten.get(indexKarte).getX()-hlAusteilen.getKartenXschrittFuerAnim(),Karten.get(indexKarte).getY()-hlAusteilen.getKartenYschrittFuerAnim());
								Karten.get(indexKarte).setRotation(Karten.get(indexKarte).getRotation()-hlAusteilen.getKartenRotationSchrittFuerAnim());	
								
								hlAusteilen.setAnimZaehler(hlAusteilen.getAnimZaehler()+1);
								hlAusteilen.getTimeHandler().reset();
					    	}
					    	else
					    	{
					    		// The handler is not reset here, so it stops. Removing it from the
					    		// list is what lets the outer timer finish the deal.
					    		animationen.remove(hlAusteilen.getTimeHandler());
					    	}
					    }
					}));
					animationen.add(hlAusteilen.getTimeHandler());
					getEngine().registerUpdateHandler(hlAusteilen.getTimeHandler());
		        }
		    }
		});
		this.getEngine().registerUpdateHandler(this.spriteTimerHandler);    
    }


	private void addCard(SpriteGroup spGroup, final Karte pCard, float pX,
			float pY, boolean sichtbar) {

		// mCardTotextureRegionMap must hold an entry for pCard.
		final Sprite sprite = new Sprite(pX, pY,
				mCardTotextureRegionMap.get(pCard));

		sprite.setCullingEnabled(true);

		pCard.setSprite(sprite);

	}


	/**
	 * liefert die vom TouchEvent berührte Karte - oder null, wenn keine
	 * berührt wird
	 */
	private Karte getTouchedKarte(TouchEvent event) {
		Karte tempKarte;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			// Exact class comparison: Abwurfort areas and any subclass of Ablageort are not
			// searched for touched cards.
			if (aktAblageort.getClass() == Ablageort.class) {
				tempKarte = ((Ablageort) aktAblageort)
						.getKarteBeruehrt(event);

				if (tempKarte != null) {
					return tempKarte;
				}
			}
		}
		// The draw and discard piles can only be touched before the current player has drawn. The
		// discard pile is checked first and wins when both are hit.
		if (!UIContext.context.getAktSpieler().isSchonGezogen()) {
			tempKarte = UIContext.context.getSpiel().getAblageStapel()
					.getKarteBeruehrt(event);
			tempKarte = (tempKarte != null) ? tempKarte : UIContext.context
					.getSpiel().getZiehStapel().getKarteBeruehrt(event);
		} else {
			tempKarte = null;
		}
		return tempKarte;
	}


	/**
	 * liefert den Ablagebereich, in dem der Punkt liegt (oder null wenn
	 * keiner)
	 */
	private Ablagemoeglichkeit getAktBereich(float x, float y) {
		Ablagemoeglichkeit rueckgabe = null;
		// The first matching area in getAblageorte order wins when areas overlap.
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			if (aktAblageort.isInAblageort(x, y)) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}


	private Ablagemoeglichkeit legeAufStapel(final TouchEvent event) {
		Ablagemoeglichkeit rueckgabe = null;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			if (aktAblageort.isInAblageort(event)) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}


	private Ablagemoeglichkeit legeAufStapel2(final TouchEvent event,
			final Karte aktiveKarte) {
		Ablagemoeglichkeit rueckgabe = null;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			// Matches only an area that is touched and already holds the active card, either
			// placed or newly added.
			if (aktAblageort.isInAblageort(event)
					&& (aktAblageort.getKarten().contains(aktiveKarte) || aktAblageort
							.getNeueKarten().contains(aktiveKarte))) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}


	/**
	 * setzt aktuelle Lage der Karte bzgl. Abwurflagen
	 */
	private void setKartenWaehrendBewegung(final TouchEvent event,
			final Ablagemoeglichkeit ablage, final Karte aktiveKarte) {
		if (ablage != null) {
			// Einfügeindex der Karte im Stapel
			int index = 0;
			if (ablage.getClass() == Ablageort.class) {

				// Finds the insertion slot by scanning from the rightmost card: the card goes
				// after the first card whose x plus 42 lies left of the touch. For example, with
				// cards at x 100, 150 and 200 and a touch at 230, the card at 200 fails (230 is
				// not greater than 242) and the card at 150 passes (230 is greater than 192), so
				// the index is 2. If no card passes, the index stays 0.
				for (int i = ablage.getOhneAktiveKarten(aktiveKarte).size() - 1; i >= 0; i--) {
					if (event.getX() > ablage.getOhneAktiveKarten(aktiveKarte)
							.get(i).getX()
							+ 42.0f) {
						index = i + 1;
						break;
					}
				}
			} else if (ablage.getClass() == Abwurfort.class) {
				int indexInStapel = ablage.getKarten().indexOf(aktiveKarte);
				// darfAnlegen 0 lets the card go at either end (right half of the area appends,
				// otherwise front), 1 forces the front and 2 forces the end. Any other value keeps
				// index 0.
				int darfAnlegen = aktiveKarte.getPruefung().get(
						(Abwurfort) ablage);

				if (darfAnlegen == 0) {
					// rechts der Stapelmitte hinten anlegen - sonst vorne
					// anlegen
					if (ablage.getNeueKarten().size() > 0
							&& event.getX() > ablage.xLinks
									+ (ablage.xRechts - ablage.xLinks) / 2) {
						// Equals the list size, so the card is appended.
						index = (ablage.getOhneAktiveKarten(aktiveKarte).size() - 1) + 1;
					} else {
						index = 0;
					}
				} else if (darfAnlegen == 1) {
					index = 0;
				} else if (darfAnlegen == 2) {
					index = (ablage.getOhneAktiveKarten(aktiveKarte).size() - 1) + 1;
				}
				// indexOf returns -1 when the card is not yet in this area. In that case, or when
				// the slot moved, the fan has to be rebuilt.
				if (indexInStapel != index || indexInStapel == -1) {
					// wenn Punkt sich geändert hat, muss die Sequenz neu
					// gesetzt werden
					UIContext.context.setzIndexNeuSetzenFaecher(true);
				}
			}

			// entfernen aus evtl. vorhergehendem Stapel
			for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
				// The card is first removed from every placement area, so it sits in at most one
				// of them. The index was computed on the list without the active card, so the add
				// must come after this removal.
				aktAblageort.entferneAktive(aktiveKarte);
			}
			// hinzufügen zu neuem Stapel
			ablage.getNeueKarten().add(index, aktiveKarte);
		}
	}


	private Ablagemoeglichkeit getAblageortWoAktiveKarteLiegt(
			Karte aktiveKarte) {
		Ablagemoeglichkeit rueckgabe = null;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			if (aktAblageort.hatAktiveKarte(aktiveKarte)) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}


	private Ablagemoeglichkeit getAblageortWoAktiveKarteLiegtFuerAussetzen(
			final Karte aussetzKarte) {
		Ablagemoeglichkeit rueckgabe = null;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			if (aktAblageort.getKarten().contains(aussetzKarte)) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}


	private boolean knopfGedrueckt(final TouchEvent event) {
		// The hit box spans the button width from LineXL1 and lies between 70 and 20 above LineY1.
		return event.getX() >= UIHelper.getLineXL1()
				&& event.getX() <= UIHelper.getLineXL1()
						+ abwurfbutton.getWidthScaled()
				&& event.getY() >= UIHelper.getLineY1() - 70
				&& event.getY() <= UIHelper.getLineY1() - 20;
	}


	/**
	 * Sends the cards of the player's areas at positions 1 and 2 (if present) as ABLEGEN, then
	 * animates them onto the discard areas. The server path sends player 0; the client path sends
	 * the player derived from iniObj's own index.
	 */
	private void eigeneKartenAblegen(final TouchEvent event) {
		Ablagemoeglichkeit links = UIContext.context.getAblageOrteDesSpielers()
				.get(1);

		Ablagemoeglichkeit rechts;
		if (UIContext.context.getAblageOrteDesSpielers().size() > 2) {
			rechts = UIContext.context.getAblageOrteDesSpielers().get(2);
		} else {
			rechts = null;
		}

		if (darfMachen()) {
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ABLEGEN");
			ueberMehr.setAktSpieler(UIContext.context.getSpiel()
					.getSpielerListe().get(0));
			ueberMehr.setKarten1(links.getKarten());
			if (rechts != null) {
				ueberMehr.setKarten2(rechts.getKarten());
			} else {
				ueberMehr.setKarten2(null);
			}

			// The cards count as laid the right way round when the left area uses the phase's
			// first Legevariante.
			if (UIContext.context.getSpiel().getSpielerListe().get(0)
					.getPhase().getLegevarianten().get(0)
					.equals(links.legevariante)) {
				ueberMehr.setLegeRichtigRum(true);
			} else {
				ueberMehr.setLegeRichtigRum(false);
			}

			ueberMehr.setSpielID(UIContext.context.getSpielID());

			ueberMehr.setDeviceID(UIContext.context.getSpiel()
					.getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		} else {
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ABLEGEN");
			ueberMehr.setAktSpieler(UIContext.context
					.getRichtigenSpielerAnhandVonVerschiebung(iniObj
							.getIchIndex()));
			ueberMehr.setKarten1(links.getKarten());
			if (rechts != null) {
				ueberMehr.setKarten2(rechts.getKarten());
			} else {
				ueberMehr.setKarten2(null);
			}

			if (UIContext.context.getSpiel().getSpielerListe().get(0)
					.getPhase().getLegevarianten().get(0)
					.equals(links.legevariante)) {
				ueberMehr.setLegeRichtigRum(true);
			} else {
				ueberMehr.setLegeRichtigRum(false);
			}

			ueberMehr.setSpielID(UIContext.context.getSpielID());

			ueberMehr.setDeviceID(UIContext.context.getSpiel()
					.getSpielerListe().get(0).getClientID());
			clientSenden(ueberMehr);
		}

		// Midpoint between LineXL1 and LineXR2, shifted 50 left. For example, XL1 100 and XR2 500
		// give 200 + 100 - 50 = 250.
		float mittlereXPos = (UIHelper.getLineXR2() - UIHelper.getLineXL1())
				/ 2.0f + UIHelper.getLineXL1() - 50.0f;

		// Button muss verschwinden:
		abwurfbutton.setVisible(false);

		((Ablageort) links).versteckeLinien();
		if (rechts != null) {
			((Ablageort) rechts).versteckeLinien();
		}

		// Animationen in der Kreuzung
		UIContext.context.setAnimation(true);

		// auf den/die neuen Ablegeorte gehen alle anliegenden Karten
		Abwurfort neu1;
		Abwurfort neu2;
		ArrayList<Abwurfort> abwurfOrte = UIContext.context.getSpielerAbwurf()
				.get(UIContext.context.getAktSpieler());
		// With two discard areas, index 0 takes the right-hand cards and index 1 the left-hand
		// ones. rechts must be non-null whenever the player has more than one discard area.
		if (abwurfOrte.size() > 1) {
			neu2 = abwurfOrte.get(0);
			neu2.setKarten(rechts.getKarten());
			neu2.legevariante = rechts.legevariante;

			neu1 = abwurfOrte.get(1);

			neu1.setKarten(links.getKarten());
			// Legevariante austauschen
			neu1.legevariante = links.legevariante;

		} else {
			neu2 = null;

			neu1 = abwurfOrte.get(0);

			neu1.setKarten(links.getKarten());
			// Legevariante austauschen
			neu1.legevariante = links.legevariante;
		}

		// einzelne visuelle Modifier

		HandkartenModifier handAnim1 = new HandkartenModifier(
				kurz,
				UIHelper.getLineXL1(),
				50.0f + mittlereXPos - 31.875f,
				UIHelper.getLineY1(),
				neu1.yOben - 22.400002f + 16.0f,
				UIHelper.getLineXL2() - UIHelper.getLineXL1(), // Wurf über
																// ganze Länge
																// der Spalte
				63.75f);
		handAnim1.ablage = (Ablageort) links;
		handAnim1.aktiveKarte = null;

		HandkartenModifier handAnim2 = null;
		if (rechts != null && neu2 != null) {
			handAnim2 = new HandkartenModifier(
					kurz,
					UIHelper.getLineXR1(),
					50.0f + mittlereXPos - 31.875f,
					UIHelper.getLineY1(),
					neu2.yOben - 22.400002f + 16.0f,
					UIHelper.getLineXL2() - UIHelper.getLineXL1(), // Wurf über
																	// ganze Länge
																	// der Spalte
					63.75f);
			handAnim2.ablage = (Ablageort) rechts;
			handAnim2.aktiveKarte = null;
		}

		FaecherModifier faechAnim1 = new FaecherModifier(
				lang,
				3f / 4f,
				0.65f,
				0.0f,
				10.0f,
				0.0f,
				0.0f,
				0.0f,
				0.0f,
				neu1.yOben - 22.400002f,
				neu1.yOben - 22.400002f,
				0.0f,
				0.0f);
		faechAnim1.abwurf = neu1;
		faechAnim1.aktiveKarte = null;

		FaecherModifier faechAnim2 = null;
		if (rechts != null && neu2 != null) {
			faechAnim2 = new FaecherModifier(
					lang,
					3f / 4f,
					0.65f,
					0.0f,
					10.0f,
					0.0f,
					0.0f,
					0.0f,
					0.0f,
					neu2.yOben - 22.400002f,
					neu2.yOben - 22.400002f,
					0.0f,
					0.0f);
			faechAnim2.abwurf = neu2;
			faechAnim2.aktiveKarte = null;
		}

		// With two areas, both hand animations run together, then both fans together. With one
		// area, hand and fan run in sequence.
		SequenceEntityModifier seqAnim;
		if (rechts != null && neu2 != null) {

			seqAnim = new SequenceEntityModifier(new ParallelEntityModifier(
					handAnim1, handAnim2), new ParallelEntityModifier(
					faechAnim1, faechAnim2));
		} else {
			seqAnim = new SequenceEntityModifier(handAnim1, faechAnim1);
		}

		final Ablagemoeglichkeit ablagemoeglichkeit = rechts;

		final Abwurfort abwurfort = neu1;
		final Abwurfort abwurfort1 = neu2;

		// Model and placement areas change only once the whole animation has finished, so the
		// cards stay on the hand while they fly.
		seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {

			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {

				// Hand indices shift after each discard, so the index is looked up again for every
				// card.
				for (Karte aktKarte : links.getKarten()) {
					UIContext.context
							.getAktSpieler()
							.abwerfenKarte(
									UIContext.context.getAktSpieler()
											.getHandKarten()
											.indexOf(aktKarte));
				}
				if (ablagemoeglichkeit != null) {
					for (Karte aktKarte : ablagemoeglichkeit
							.getKarten()) {
						UIContext.context
								.getAktSpieler()
								.abwerfenKarte(
										UIContext.context
												.getAktSpieler()
												.getHandKarten()
												.indexOf(aktKarte));
					}
				}

				// alte Ablageorte löschen
				UIContext.context.getAblageorte().remove(links);
				if (ablagemoeglichkeit != null) {
					UIContext.context.getAblageorte().remove(
							ablagemoeglichkeit);
				}
				UIHelper.setZIndexStapel(abwurfort);
				if (ablagemoeglichkeit != null) {
					UIHelper.setZIndexStapel(abwurfort1);
				}
				UIContext.context.getSpGroup().sortChildren();

				UIContext.context.setAnimation(false);

				// neuen Stufenstatus in der Liste auf grün
				int index = UIContext.context.getSpiel().getPhasen()
						.indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase());
				// Phase index 0 maps to the key "step1". The three maps must hold an entry for
				// every reachable key, or get returns null.
				stepText.get("step" + (index + 1)).setColor(0, 255, 0);
				stepDescText.get("step" + (index + 1)).setColor(0, 255, 0);
				stepHakenSprite.get("step" + (index + 1)).setVisible(true);

				Spieler ich = UIContext.context.getSpiel().getSpielerListe()
						.get(0);
				// Only phase indices 0 to 9 set a flag. Any other index marks nothing.
				switch (index) {
				case 0:
					ich.setStufe1G(true);
					break;
				case 1:
					ich.setStufe2G(true);
					break;
				case 2:
					ich.setStufe3G(true);
					break;
				case 3:
					ich.setStufe4G(true);
					break;
				case 4:
					ich.setStufe5G(true);
					break;
				case 5:
					ich.setStufe6G(true);
					break;
				case 6:
					ich.setStufe7G(true);
					break;
				case 7:
					ich.setStufe8G(true);
					break;
				case 8:
					ich.setStufe9G(true);
					break;
				case 9:
					ich.setStufe10G(true);
					break;
				}
			}
		});
		UIContext.context.getmMainScene().registerEntityModifier(seqAnim);
	}


	/**
	 * Animates a computer player's card onto the discard pile. When this device may act, it also
	 * sends ABWERFEN and, if needed, WECHSEL.
	 */
	private void abwurfKarteKI(final Spieler aktSpieler, final Karte aktKarte) {

		if (darfMachen()) {
			// Befehl abwerfen
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ABWERFEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setAktKarte(aktKarte);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel()
					.getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);

			// Befehl Spielerwechsel
			if (darfMachen() && aktSpieler.getHandKarten().size() > 1) {
				// senden NUR wenn noch Karten auf der Hand vorhanden sind
				UebergabeMehrspieler ueberMehr1 = new UebergabeMehrspieler();
				ueberMehr1.setBefehl("WECHSEL");
				ueberMehr1.setAktSpieler(getNaechsterSpieler(aktSpieler));
				ueberMehr1.setSpielID(UIContext.context.getSpielID());
				ueberMehr1.setDeviceID(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getClientID());
				serverSenden(ueberMehr1);
			}
		}

		aktKarte.setSichtbar(true);
		// Lifts the flying card above every other sprite until the pile's z-order is reset
		// afterwards.
		aktKarte.setZIndex(1000);
		UIContext.context.getSpGroup().sortChildren();

		// Animationen in der Kreuzung
		UIContext.context.setAnimation(true);

		// einzelne visuelle Modifier
		SequenceEntityModifier seqAnim = new SequenceEntityModifier(
				new DelayModifier(0.1f), new ParallelEntityModifier(
						new MoveModifier(lang, aktKarte.getX(),
								UIHelper.getAblagestapelX(), aktKarte.getY(),
								UIHelper.getAblagestapelY()),
						new ScaleModifier(lang, 0.25f, 1.0f),
						new RotationModifier(lang, aktKarte.getRotation(),
								0.0f)), new DelayModifier(mittel),
				new ScaleModifier(kurz, 1.0f, 0.75f));

		seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {

			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {

				aktSpieler.getWeggeworfeneKarten().add(aktKarte);

				// Karte im Model abwerfen
				UIContext.context.getSpiel().getAblageStapel()
						.legeKarte(
								aktSpieler.abwerfenKarte(aktSpieler
										.getHandKarten().indexOf(
												aktKarte)));

				UIHelper.setZIndexAbZiehStapel(UIContext.context
						.getSpiel().getAblageStapel());

				UIContext.context.getSpGroup().sortChildren();
				UIHelper.setSpielerPositionen(UIContext.context
						.getSpiel().getSpielerListe()
						.indexOf(aktSpieler), null, IDDQD);

				int indexVonSpieler = UIContext.context.getSpiel()
						.getSpielerListe().indexOf(aktSpieler);
				UIContext.context.setSchonGezogen(false);
				// After the discard, an empty hand ends the round, and only single player or the
				// server runs that. Otherwise the next player in the list moves. After the last
				// player, the turn returns to player 0 unless that player must sit out.
				if (darfMachen()) {

					if (aktSpieler.getHandKarten().size() == 0) {
						UIContext.context.setAnimation(false);
						UIContext.context
								.getSpiel().getSpielerListe().get(0)
								.setSchonGezogen(false);
						if (!multiplayer
								|| (multiplayer && server)) {

							doRundeBeendet();
						}
					} else if (indexVonSpieler < (UIContext
							.context.getSpiel().getSpielerListe()
							.size()) - 1) {
						machWasKI(UIContext
								.context
								.getSpiel()
								.getSpielerListe()
								.get(indexVonSpieler + 1));
					} else {
						if (UIContext.context
								.getSpiel()
								.getSpielerListe()
								.get(0).isAussetzen() == false) {
							sendInitialData();
							spieler1ScheinBack.setVisible(false);
							spieler2ScheinBack.setVisible(false);
							spieler3ScheinBack.setVisible(false);
							scheinAblagestapel.setVisible(true);
							scheinZiehstapel.setVisible(true);
							availableAvatarsSchein.get(myAvatar).setVisible(true);

							UIContext.context.setAnimation(false);
							UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
							
							// Animation
							pulseStapel(UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte(), 
									UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
							
							doVibrate(100);
						} else {
							aussetzenMensch();
						}
					}
				}
		
				//ggf. Puffernachrichten abarbeiten
				checkPuffer();
			}
		});
		aktKarte.getSprite().registerEntityModifier(seqAnim);


	}

	
	/**
	 * Ends a round: adds hand-card values to each player's points, moves players who finished
	 * their step up one step, and ranks all players. It then either deals and lays out a new
	 * round, or shows the end-of-game scene. The boolean fields reset below are recalculated from
	 * scratch on each call, so state from the previous round does not leak into this one.
	 */
	private void doRundeBeendet(){
		UIContext.context.setAnimation(true);
		
		UIContext.context.setAktiveKarte(null);
		// In multiplayer, beschaeftigt and rundeEnde mark the round-end processing as running.
		if(multiplayer){
			beschaeftigt = true;
			rundeEnde = true;
		}
		doVibrate(1000);
		ZalvaniaLog.v("Handkarten", "Runde beendet!");
		
		spielBeendet = false;
		
		rundeBeendet = false;
		spielerBeendetPhase = false;
		spieler0beendetPhase = false;
		spieler1beendetPhase = false;
		spieler2beendetPhase = false;
		spieler3beendetPhase = false;
		
		UIContext.context.setSP1Fertig(false);
		UIContext.context.setSP2Fertig(false);
		UIContext.context.setSP3Fertig(false);
		UIContext.context.setSP4Fertig(false);
		
		//Punkte und Stufen / Schritte ermitteln + Bewerten + Neuverteilung der Karten
		for(Spieler aktSpieler :UIContext.context.getSpiel().getSpielerListe()){
			aktSpieler.setAussetzen(false);
			
			Phase altePhase =  aktSpieler.getPhase();
			
			for (Karte aktKarte : aktSpieler.getHandKarten()) {
				// Each card still in hand adds its value to the player's points. Example: two
				// cards of value 5 and 10 add 15.
				aktSpieler.setPunkte(aktSpieler.getPunkte()+aktKarte.getWertigkeit());
			}
			
			// The points text is chosen by the player's index in the player list, so
			// textPunkteSpielerInfo must hold one entry per seat.
			textPunkteSpielerInfo.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).setText(getString(R.string.punkteTxt)+" "+UIContext.context.getSpiel().getSpielerListe().get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getPunkte());
			
			//Ich habe alle Karten losgeworden
			if(aktSpieler.getHandKarten().size()<10 || gemeinsameStufen){
				//Linie in Stufen-Status verlängern
				lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).setPosition(lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getX1(), lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getY1(), lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getX2()+lineSteps, lineStatusArray.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).getY2());
				//Phase / Stufe des Spielers erhöhen, wenn dies möglich ist
				if(UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase())==UIContext.context.getSpiel().getPhasen().size()-1){
					// spielerBeendetPhase is only set for list index 0, the local player. It later
					// decides whether a highscore is written.
					if(UIContext.context.getSpiel().getSpielerListe().get(0).equals(aktSpieler)){
					   	if(aktSpieler.getHandKarten().size()<10 || gemeinsameStufen){
					   		//SP1 hat gewonnen
							spielerBeendetPhase = true;
					   	}
					}
					spielBeendet = true;
				} else{
					rundeBeendet = true;
					// Phase indices start at 0, while displayed step numbers and stepText keys
					// start at 1. Example: from phase index 2 the new index is 3, the label shows
					// "Stufe 4", and the key "step4" is highlighted.
					int indexNeuePhase = (UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase())+1);
					aktSpieler.setPhase(UIContext.context.getSpiel().getPhasen().get(indexNeuePhase));
					
					// The step label shows the 1-based number of the new phase.
					textStufeSpielerInfo.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)).setText(getString(R.string.StufeTxt)+" "+(indexNeuePhase+1));
					
					//Step korrekt einfärben, je nach Auswahl
					if(UIContext.context.getSpiel().getSpielerListe().get(0).equals(aktSpieler)){
						stepText.get("step"+(indexNeuePhase+1)).setColor(0, 191, 255);
						stepDescText.get("step"+(indexNeuePhase+1)).setColor(0, 191, 255);
						// Under gemeinsameStufen a local player who did not lay down still
						// advances. The previous step's label (key "step"+indexNeuePhase) is reset
						// to white, so only the new step stays blue.
						if(aktSpieler.getHandKarten().size()>=10 && gemeinsameStufen){
							stepText.get("step"+(indexNeuePhase)).setColor(255, 255, 255);
							stepDescText.get("step"+(indexNeuePhase)).setColor(255, 255, 255);
						}
					}
				}
			   	// These per-seat flags are only set for a real lay-down (fewer than 10 cards),
			   	// never just because of gemeinsameStufen.
			   	if(aktSpieler.getHandKarten().size()<10){
					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
					case 0:
						spieler0beendetPhase = true;
						break;
					case 1:
						spieler1beendetPhase = true;
						break;
					case 2:
						spieler2beendetPhase = true;
						break;
					case 3:
						spieler3beendetPhase = true;
						break;
					}
			   	}
		    }
			
			//War der Spieler schon vor dieser Runde in der letzten Stufe?
			if(UIContext.context.getSpiel().getPhasen().indexOf(altePhase)==UIContext.context.getSpiel().getPhasen().size()-1){
				switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
				case 0:
					if(spieler0beendetPhase || gemeinsameStufen){
						UIContext.context.setSP1Fertig(true);	
					}
					break;
				case 1:
					if(spieler1beendetPhase || gemeinsameStufen){
						UIContext.context.setSP2Fertig(true);	
					}
					break;
				case 2:
					if(spieler2beendetPhase || gemeinsameStufen){
						UIContext.context.setSP3Fertig(true);	
					}
					break;
				case 3:
					if(spieler3beendetPhase || gemeinsameStufen){
						UIContext.context.setSP4Fertig(true);	
					}
					break;
				}
			}
			ZalvaniaLog.v("Handkarten",aktSpieler.toString());
		}
		ZalvaniaLog.v("Handkarten","SP1: "+UIContext.context.isSP1Fertig());
		ZalvaniaLog.v("Handkarten","SP2: "+UIContext.context.isSP2Fertig());
		ZalvaniaLog.v("Handkarten","SP3: "+UIContext.context.isSP3Fertig());
		ZalvaniaLog.v("Handkarten","SP4: "+UIContext.context.isSP4Fertig());
		
		if(rundeBeendet || spielBeendet){
			setAudioVidible(false);

			//Siegerliste erstellen
			sieger.clear();
			// The ranking is built in ascending step order, so players on lower steps go into
			// sieger first. Later the positions map like this: index 0 goes to "without", 1 to
			// "bronce", 2 to "silver" and 3 to "gold". The last entry therefore ranks best.
			for (int i =0 ; i<UIContext.context.getSpiel().getPhasen().size();i++) { //Durchlaufe alle möglichen Phasen
				ArrayList<Spieler> spielerDerPhase = new ArrayList<Spieler>(); //Spieler der aktuellen Phase
				ArrayList<Spieler> siegSpieler = new ArrayList<Spieler>(); //Spieler, die die letzte Stufe abgeschlossen haben
				// Players are scanned from the highest list index down. Players tied on points
				// therefore go into sieger in reverse list order.
				for (int spielerIndx = UIContext.context.getSpiel().getSpielerListe().size()-1; spielerIndx >= 0 ; spielerIndx--) {//Spieler in der aktuellen Phase?
					Spieler aktSpieler = UIContext.context.getSpiel().getSpielerListe().get(spielerIndx);
					if(UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase())==i){
						// With gemeinsameStufen every player is placed in spielerDerPhase, so
						// siegSpieler stays empty and only points decide the order within the last
						// step.
						if(i < UIContext.context.getSpiel().getPhasen().size()-1 || gemeinsameStufen){
							ZalvaniaLog.v("Handkarten",aktSpieler.getAvatarname()+" nicht in Stufe 10");
							spielerDerPhase.add(aktSpieler);//Nein; Spieler ist noch nicht in 10 Stufe, also potenziell Gewinner
						}else{
							ZalvaniaLog.v("Handkarten",aktSpieler.getAvatarname()+" in Stufe 10");
							//Spieler ist in 10 Stufe, hat aber vielleicht noch gar nicht gewonnen; Kann dennoch Gewinner sein, da er nun auf der letzten Stufe war
							//Es sei denn, es gibt nur 1 Sieger = einen Spieler, der als erstes alle Karten abgelegt hat
							switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
							case 0:
								if(!UIContext.context.isSP1Fertig()){
									spielerDerPhase.add(aktSpieler);
								}else{
									siegSpieler.add(aktSpieler);
								}
								break;
							case 1:
								if(!UIContext.context.isSP2Fertig()){
									spielerDerPhase.add(aktSpieler);
								}else{
									siegSpieler.add(aktSpieler);
								}
								break;
							case 2:
								if(!UIContext.context.isSP3Fertig()){
									spielerDerPhase.add(aktSpieler);
								}else{
									siegSpieler.add(aktSpieler);
								}
								break;
							case 3:
								if(!UIContext.context.isSP4Fertig()){
									spielerDerPhase.add(aktSpieler);
								}else{
									siegSpieler.add(aktSpieler);
								}
								break;
							}
						}
					}
				}
				ZalvaniaLog.v("Handkarten","spielerDerPhase Länge: "+spielerDerPhase.size()+" siegSpielerLänge: "+siegSpieler.size());
				
				//Reihenfolge anhand der Punkte bestimmen
				while (spielerDerPhase.size() > 0) {
					//Spieler mit den meisten Punkten ermitteln
					int meistePunkte = -1;
					// The most points come first within a step, so the player with the fewest
					// points is appended last and ranks best in that step.
					for (int j = 0; j < spielerDerPhase.size(); j++) {
						if(spielerDerPhase.get(j).getPunkte()> meistePunkte){
							meistePunkte = spielerDerPhase.get(j).getPunkte();
						}
					}
					
					//In Ergebnisliste aufnehmen
					ArrayList<Spieler> zuEntfernendeSpieler = new ArrayList<Spieler>();
					for (Spieler aktSpieler : spielerDerPhase) {
						if(aktSpieler.getPunkte()== meistePunkte){
							sieger.add(aktSpieler);
							zuEntfernendeSpieler.add(aktSpieler);
						}
					}
					
					//Aus Spielerliste für die aktuelle Phase entfernen
					for (Spieler aktSpieler : zuEntfernendeSpieler) {
						spielerDerPhase.remove(aktSpieler);
					}
				}
				
				//Spieler, die die letzte Stufe abgeschlossen haben, anhängen
				while (siegSpieler.size() > 0) {
					//Spieler mit den meisten Punkten ermitteln
					int meistePunkte = -1;
					for (int j = 0; j < siegSpieler.size(); j++) {
						if(siegSpieler.get(j).getPunkte()> meistePunkte){
							meistePunkte = siegSpieler.get(j).getPunkte();
						}
					}
					
					//In Ergebnisliste aufnehmen
					ArrayList<Spieler> zuEntfernendeSpieler = new ArrayList<Spieler>();
					for (Spieler aktSpieler : siegSpieler) {
						if(aktSpieler.getPunkte()== meistePunkte){
							sieger.add(aktSpieler);
							zuEntfernendeSpieler.add(aktSpieler);
						}
					}
					
					//Aus Spielerliste für die aktuelle Phase entfernen
					for (Spieler aktSpieler : zuEntfernendeSpieler) {
						siegSpieler.remove(aktSpieler);
					}
				}
			}
		}
		
		// A new round is only prepared while the game continues. After the final round the hands
		// stay as they are.
		if(!spielBeendet){
			//Karten zurück in den Kartenstapel + mischen + verteilen + zurückmelden an die UI
			for(Spieler spieler :UIContext.context.getSpiel().getSpielerListe()){
				spieler.resetSpieler();
			}
			
			// Only single player or the multiplayer server shuffles and deals. A client takes the
			// stacks and hands from iniObj instead, so iniObj must be filled before this runs on a
			// client.
			if(!multiplayer || (multiplayer && server)){
				Util.initKartenstapel(UIContext.context.getSpiel()); //In Multiplayer nur machen, wenn wir Server sind!!
				Util.kartenAusteilen(UIContext.context.getSpiel());
			}
			// Abwurf und Ablage init
			if(multiplayer && !server){
				UIContext.context.getSpiel().getAblageStapel().setKarten(iniObj.getAblageStapel());
				UIContext.context.getSpiel().getZiehStapel().setKarten(iniObj.getZiehStapel());
				// The local player always sits at list index 0, so the server's seat numbers are
				// rotated by ichIndex. Example: with ichIndex 3, SP3's cards go to index 0, SP4's
				// to 1, SP1's to 2 and SP2's to 3. ichIndex values other than 2 to 4 assign no
				// hands here.
				switch (iniObj.getIchIndex()) {
				case 2:
					UIContext.context.getSpiel().getSpielerListe().get(0).setHandKarten(iniObj.getKartenSP2()); 
					UIContext.context.getSpiel().getSpielerListe().get(1).setHandKarten(iniObj.getKartenSP3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setHandKarten(iniObj.getKartenSP4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setHandKarten(iniObj.getKartenSP1());
					
					break;
				case 3:
					UIContext.context.getSpiel().getSpielerListe().get(0).setHandKarten(iniObj.getKartenSP3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setHandKarten(iniObj.getKartenSP4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setHandKarten(iniObj.getKartenSP1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setHandKarten(iniObj.getKartenSP2());
					
					break;
				case 4:
					UIContext.context.getSpiel().getSpielerListe().get(0).setHandKarten(iniObj.getKartenSP4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setHandKarten(iniObj.getKartenSP1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setHandKarten(iniObj.getKartenSP2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setHandKarten(iniObj.getKartenSP3());
					
					break;
				}
				
		
				// The three sorted lists are taken before clear() empties the hand. The hand is
				// then refilled from them, with special cards always last.
				ArrayList<Karte> sortKarten = Util.sortWertKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
		        ArrayList<Karte> sortFarben = Util.sortFarbenKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
		        ArrayList<Karte> spezKarten = Util.sortSpezialKarten(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
		        UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten().clear();
		        // Phase index 7 (step 8) is sorted by colour. All other steps are sorted by value.
		        if(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase())==7){
			        for (Karte aktKarte : sortFarben) { //neu drauf machen
			        	UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
					}
		        }else{
		        	for (Karte aktKarte : sortKarten) { //neu drauf machen
			        	UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
					}
		        }
				for (Karte aktKarte : spezKarten) { //neu drauf machen
		        	UIContext.context.getSpiel().getSpielerListe().get(0).aufnehmenKarte(aktKarte);
				}
			}
			
			// Every card's visibility flags are reset and its sprites are detached, so the new
			// deal starts without sprites left over from the previous round.
			for(Karte aktKarte : Util.getAlleKarten()){
				aktKarte.sichtbar=false;
				aktKarte.inScene = false;
				aktKarte.setVisible(true);
				UIContext.context.getSpGroup().detachChild(aktKarte.getSprite());
				if(aktKarte.getVerdecktSprite()!=null){
					UIContext.context.getSpGroup().detachChild(aktKarte.getVerdecktSprite());
					aktKarte.getVerdecktSprite().setVisible(true);
					aktKarte.setVerdecktSprite(null);
				}
			}
			// The buffer is cleared first so that refilling it from the copy does not duplicate
			// sprites.
			UIContext.context.getRueckSeitenPuffer().clear();
			// The back-side buffer is refilled from its copy. The sprites are parked at (-100,
			// -100), off screen, until they are placed again.
			for(Sprite aktSprite: UIContext.context.getRueckSeitenPufferKopie()){
				aktSprite.setVisible(true);
				aktSprite.setPosition(-100, -100);
				UIContext.context.getRueckSeitenPuffer().add(aktSprite);
				UIContext.context.getSpGroup().detachChild(aktSprite);
			}
			// All remaining children are detached after the individual detaches, leaving the group
			// empty for the new layout.
			UIContext.context.getSpGroup().detachChildren();
			
			//Anlegen von altem Verdeckt und Sichtbar der Karten
			//Handkarten
			for(Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()){
				for(Karte aktKarte : aktSpieler.getHandKarten()){
					if(aktSpieler.equals(UIContext.context.getSpiel().getSpielerListe().get(0))){
						aktKarte.setSichtbarInit(true);
					}else{
						aktKarte.setSichtbarInit(false);
					}
					aktKarte.setVisible(true);
				}
			}
			//Ablage und Nachziehstapel
			UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte().setSichtbarInit(true);
			UIContext.context.getSpiel().getZiehStapel().getKarten().get(UIContext.context.getSpiel().getZiehStapel().getKarten().size()-1).setSichtbarInit(false);
			UIContext.context.getSpiel().getZiehStapel().getKarten().get(UIContext.context.getSpiel().getZiehStapel().getKarten().size()-2).setSichtbarInit(false);
		}
	
		// Single player saves the game at each round end. Multiplayer does not save here.
		if(rundeBeendet){
			if(!multiplayer){
				speichern();
			}
			mRundeBeendetScene = createRundeBeendetScene();
			//Alle Spieler mit Avataren auf die Scene setzen
			for (Spieler spieler : sieger) {
				// The rank in sieger picks the sign the avatar stands beside. It is placed 5% of
				// the camera width to the right of the sign and vertically centred on it. Example:
				// with a camera width of 800 the gap is 40.
				switch (sieger.indexOf(spieler)) {
				case 0:
					// availableRBAvatars is keyed by player name for opponents, but by myAvatar
					// for the local player at list index 0.
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableRBAvatars.get(spieler.getName()).setPosition(placeSign.get("without").getX()+placeSign.get("without").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("without").getY()+(placeSign.get("without").getBaseHeight()/2)-(availableRBAvatars.get(spieler.getName()).getBaseHeight()/2));
					}else{
						availableRBAvatars.get(myAvatar).setPosition(placeSign.get("without").getX()+placeSign.get("without").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("without").getY()+(placeSign.get("without").getBaseHeight()/2)-(availableRBAvatars.get(myAvatar).getBaseHeight()/2));
					}
					break;
				case 1:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableRBAvatars.get(spieler.getName()).setPosition(placeSign.get("bronce").getX()+placeSign.get("bronce").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("bronce").getY()+(placeSign.get("bronce").getBaseHeight()/2)-(availableRBAvatars.get(spieler.getName()).getBaseHeight()/2));
					}else{
						availableRBAvatars.get(myAvatar).setPosition(placeSign.get("bronce").getX()+placeSign.get("bronce").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("bronce").getY()+(placeSign.get("bronce").getBaseHeight()/2)-(availableRBAvatars.get(myAvatar).getBaseHeight()/2));
					}
					break;
				case 2:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableRBAvatars.get(spieler.getName()).setPosition(placeSign.get("silver").getX()+placeSign.get("silver").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("silver").getY()+(placeSign.get("silver").getBaseHeight()/2)-(availableRBAvatars.get(spieler.getName()).getBaseHeight()/2));
					}else{
						availableRBAvatars.get(myAvatar).setPosition(placeSign.get("silver").getX()+placeSign.get("silver").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("silver").getY()+(placeSign.get("silver").getBaseHeight()/2)-(availableRBAvatars.get(myAvatar).getBaseHeight()/2));
					}
					break;
				case 3:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableRBAvatars.get(spieler.getName()).setPosition(placeSign.get("gold").getX()+placeSign.get("gold").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("gold").getY()+(placeSign.get("gold").getBaseHeight()/2)-(availableRBAvatars.get(spieler.getName()).getBaseHeight()/2));
					}else{
						availableRBAvatars.get(myAvatar).setPosition(placeSign.get("gold").getX()+placeSign.get("gold").getBaseWidth()+(UIConstants.CAMERA_WIDTH*5/100), placeSign.get("gold").getY()+(placeSign.get("gold").getBaseHeight()/2)-(availableRBAvatars.get(myAvatar).getBaseHeight()/2));
					}
					break;
				}
			}
			
			rundeBeendet = false;
			// rundeBeendet is reset before the round-end scene is shown.
			UIContext.context.getmMainScene().setChildScene(mRundeBeendetScene);
		}

		if(spielBeendet){

			// On game end the server sends the final state with serverSendenEnde before showing
			// the end scene. The discard places read here are still those of the finished round,
			// because they are only cleared in the else branch.
			if(multiplayer && server){
				//Initiale Karteninfos zusammenstellen
				InitialesKartenObjekt iniO = new InitialesKartenObjekt();
				for(Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()){
					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
					case 0:
						iniO.setMensch1(aktSpieler.isMensch());
						break;
					case 1:
						iniO.setMensch2(aktSpieler.isMensch());
						break;
					case 2:
						iniO.setMensch3(aktSpieler.isMensch());
						break;
					case 3:
						iniO.setMensch4(aktSpieler.isMensch());
						break;
					}
				}

				iniO.setAblageStapel(UIContext.context.getSpiel().getAblageStapel().getKarten());
				iniO.setZiehStapel(UIContext.context.getSpiel().getZiehStapel().getKarten());
				
				ArrayList<Abwurfort> abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(0));
				// A player with only one discard place gets an empty list as the second one. Every
				// player must have at least one place in getSpielerAbwurf.
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP1(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP1(new ArrayList<Karte>());
				}
				abwurfOrte= UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(1));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP2(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP2(new ArrayList<Karte>());
				}
				abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(2));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP3(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP3(new ArrayList<Karte>());
				}
				abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(3));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP4(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP4(new ArrayList<Karte>());
				}

				iniO.setKartenSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
				iniO.setKartenSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getHandKarten());
				iniO.setKartenSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getHandKarten());
				iniO.setKartenSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getHandKarten());
				
				iniO.setPunkteSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getPunkte());
				iniO.setPunkteSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getPunkte());
				iniO.setPunkteSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getPunkte());
				iniO.setPunkteSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getPunkte());
				
				iniO.setStufe1(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()));
				iniO.setStufe2(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()));
				iniO.setStufe3(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()));
				iniO.setStufe4(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()));
				
				iniO.setNickSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getName());
				iniO.setNickSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getName());
				iniO.setNickSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getName());
				iniO.setNickSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getName());
				
				iniO.setAvatar1(UIContext.context.getSpiel().getSpielerListe().get(0).getAvatarname());
				iniO.setAvatar2(UIContext.context.getSpiel().getSpielerListe().get(1).getAvatarname());
				iniO.setAvatar3(UIContext.context.getSpiel().getSpielerListe().get(2).getAvatarname());
				iniO.setAvatar4(UIContext.context.getSpiel().getSpielerListe().get(3).getAvatarname());
				

				// getStartSpieler is stored plus 1 in the sent data.
				iniO.setSpielerDran(UIContext.context.getStartSpieler()+1);
				// Logs the 1-based start player that is sent to clients.
				ZalvaniaLog.v("Handkarten","Server setze startSpieler: "+iniO.getSpielerDran());
				iniO.setSpielID(UIContext.context.getSpielID());
				
				iniO.setClientID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
				
				//Karten senden
				serverSendenEnde(iniO);
			}
			
			ZalvaniaLog.v("Handkarten","_____________________");
			ZalvaniaLog.v("Handkarten","Spiel beendet!");
			mRundeBeendetScene = createSpielBeendetScene();

			//Alle Spieler mit Avataren auf die Scene setzen
			for (Spieler spieler : sieger) {
				switch (sieger.indexOf(spieler)) {
				case 0:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						// Each avatar fades in over 1 s while moving for 2 s. It travels from the
						// horizontal centre to 2.5 of its widths left of it, and from y 900 up to
						// the centre plus 240, 160, 80 or 0 by rank. Better ranks end higher.
						availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+240))
					    		));
					}else{
						availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+240))
					    		));
					}
					break;
				case 1:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+160))
					    		));
					}else{
						availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+160))
					    		));
					}
					break;
				case 2:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+80))
					    		));
					}else{
						availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)+80))
					    		));
					}
					break;
				case 3:
					if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
						availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()*2.5f), (900), UIConstants.CAMERA_HEIGHT/2))
					    		));
					}else{
						availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
					    				new AlphaModifier(1, 0.0f, 1.0f),
					    				new MoveModifier(2, (UIConstants.CAMERA_WIDTH/2),(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()*2.5f), (900), (UIConstants.CAMERA_HEIGHT/2)))
					    		));
					}
					break;
				}
			}
			
			//Hintergrundgeräusch stoppen
			this.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.STOP"));
			
			UIContext.context.getmMainScene().setChildScene(mRundeBeendetScene);
			
			// After a 3 s delay, ranks 1 to 3 spin once and move onto the podium. Rank 3 goes to
			// the centre, 55 higher than the others; rank 1 goes 100 to the right and rank 2 goes
			// 100 to the left. Rank 0 stays where it is.
			SequenceEntityModifier seq = new SequenceEntityModifier(new DelayModifier(3));  
			
			seq.addModifierListener(new IModifier.IModifierListener<IEntity>() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					for (Spieler spieler : sieger) {
						switch (sieger.indexOf(spieler)) {
						case 0:
							break;
						case 1:
							if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
								availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(spieler.getName()).getX(),
				    					    	((UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()/2))+100f,
				    					    	availableSB2Avatars.get(spieler.getName()).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()
				    					    	))));
							}else{
								availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(myAvatar).getX(),
				    					    	((UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()/2))+100f,
				    					    	availableSB2Avatars.get(myAvatar).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()
				    					    	))));
							}
							break;
						case 2:
							if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
								availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(spieler.getName()).getX(),
				    					    	((UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()/2))-100f,
				    					    	availableSB2Avatars.get(spieler.getName()).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()
				    					    	))));
							}else{
								availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(myAvatar).getX(),
				    					    	((UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()/2))-100f,
				    					    	availableSB2Avatars.get(myAvatar).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()
				    					    	))));
							}
							break;
						case 3:
							if(!(UIContext.context.getSpiel().getSpielerListe().indexOf(spieler)==0)){
								availableSB2Avatars.get(spieler.getName()).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(spieler.getName()).getX(),
				    					    	(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(spieler.getName()).getWidth()/2),
				    					    	availableSB2Avatars.get(spieler.getName()).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()-55
				    					    	))));
							}else{
								availableSB2Avatars.get(myAvatar).registerEntityModifier(
					    		new SequenceEntityModifier(
					    			    new ParallelEntityModifier(
								    		new RotationModifier(2, 0, 360),//Drehung
				    					    new MoveModifier(
				    					    	2,
				    					    	availableSB2Avatars.get(myAvatar).getX(),
				    					    	(UIConstants.CAMERA_WIDTH/2)-(availableSB2Avatars.get(myAvatar).getWidth()/2),
				    					    	availableSB2Avatars.get(myAvatar).getY(),
				    					    	(UIConstants.CAMERA_HEIGHT/2)-treppeTextureRegion.getHeight()-55
				    					    	))));
							}
							break;
						}
					}
				}
			});
			
			// The delay is registered on the child scene, so this must come after setChildScene
			// above. Otherwise getChildScene would not return the end scene.
			UIContext.context.getmMainScene().getChildScene().registerEntityModifier(seq);
			
			//Alten Spielstand löschen
			dataBase.deleteSaveGame();
			// A highscore is written only in single player, and only when the local player is on
			// the last step and finished it this round.
			if(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase())==UIContext.context.getSpiel().getPhasen().size()-1 && spielerBeendetPhase){
				if(!multiplayer){
					// The highscore date is stored as year-month-day.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date date = new Date(System.currentTimeMillis());
					String dateString = dateFormat.format(date);
					
					dataBase.setHighscore(myName, dateString, UIContext.context.getSpiel().getSpielerListe().get(0).getPunkte());
					// lastId keeps the row id of the highscore just inserted.
					lastId = dataBase.getLastInsertedHighscoreId();
				}
			}
		}else{
			//Alle Sprites, die nur für eine Runde gedacht sind auf unsichtbar setzen
			spieler1ScheinAussetzenBack.setVisible(false);
			spieler2ScheinAussetzenBack.setVisible(false);
			spieler3ScheinAussetzenBack.setVisible(false);
			ichScheinAussetzenBack.setVisible(false);
			ichScheinAussetzenDunkelBack.setVisible(false);
			spieler1Aussetzen.setVisible(false);
			spieler2Aussetzen.setVisible(false);
			spieler3Aussetzen.setVisible(false);
			spieler1AussetzenDunkel.setVisible(false);
			spieler2AussetzenDunkel.setVisible(false);
			spieler3AussetzenDunkel.setVisible(false);
			drilling.setVisible(false);
			vierling.setVisible(false);
			vierling2.setVisible(false);
			fuenfling.setVisible(false);
			viererfolge.setVisible(false);
			fuenferfolge.setVisible(false);
			viergleichefarbe.setVisible(false);
			achterfolge.setVisible(false);
			neunerfolge.setVisible(false);
			siebengleichefarbe.setVisible(false);

			//Punkte im jeweils richtigen Spieler gut machen
			if(multiplayer && !server) {
				switch (iniObj.getIchIndex()) {
				case 2:
	
					UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(iniObj.getPunkteSP2());
					UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(iniObj.getPunkteSP3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(iniObj.getPunkteSP4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(iniObj.getPunkteSP1());
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setMensch(iniObj.isMensch2());
					UIContext.context.getSpiel().getSpielerListe().get(1).setMensch(iniObj.isMensch3());
					UIContext.context.getSpiel().getSpielerListe().get(2).setMensch(iniObj.isMensch4());
					UIContext.context.getSpiel().getSpielerListe().get(3).setMensch(iniObj.isMensch1());

					break;
				case 3:
					UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(iniObj.getPunkteSP3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(iniObj.getPunkteSP4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(iniObj.getPunkteSP1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(iniObj.getPunkteSP2());
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setMensch(iniObj.isMensch3());
					UIContext.context.getSpiel().getSpielerListe().get(1).setMensch(iniObj.isMensch4());
					UIContext.context.getSpiel().getSpielerListe().get(2).setMensch(iniObj.isMensch1());
					UIContext.context.getSpiel().getSpielerListe().get(3).setMensch(iniObj.isMensch2());

					break;
				case 4:
					UIContext.context.getSpiel().getSpielerListe().get(0).setPunkte(iniObj.getPunkteSP4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setPunkte(iniObj.getPunkteSP1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setPunkte(iniObj.getPunkteSP2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setPunkte(iniObj.getPunkteSP3());
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					UIContext.context.getSpiel().getSpielerListe().get(1).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					UIContext.context.getSpiel().getSpielerListe().get(2).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					UIContext.context.getSpiel().getSpielerListe().get(3).setPhase(UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					
					UIContext.context.getSpiel().getSpielerListe().get(0).setMensch(iniObj.isMensch4());
					UIContext.context.getSpiel().getSpielerListe().get(1).setMensch(iniObj.isMensch1());
					UIContext.context.getSpiel().getSpielerListe().get(2).setMensch(iniObj.isMensch2());
					UIContext.context.getSpiel().getSpielerListe().get(3).setMensch(iniObj.isMensch3());

					break;
				}
			}
			
			//Wieder den ersten Spieler setzen
			UIContext.context.setAktSpieler(UIContext.context.getSpiel().getSpielerListe().get(0));
			
			// All places are cleared before being rebuilt for the new steps. The server data at
			// the end of this branch reads these rebuilt lists.
			UIContext.context.getAblageorte().clear();
			UIContext.context.getSpielerAbwurf().clear();
			UIContext.context.getAblageOrteDesSpielers().clear();

			//Positionen der Sprites finden + Anlegen
			int index = UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase())+1;

			Ablageort hand = new Ablageort(null, UIContext.context.getAktSpieler().getHandKarten(), UIHelper.getHandXl(), UIHelper.getHandXr()-UIHelper.getHandXl(), UIHelper.getHandY(), 1f, null);
			UIContext.context.getAblageorte().add(hand);
			UIContext.context.getAblageOrteDesSpielers().add(hand);

			Sprite linksSprite = null;
			Sprite rechtsSprite = null;
			//Kasten-Sprites je nach Stufe
			switch (index) {
			// Steps 5, 7 and 8 have only one box, so rechtsSprite stays null there and is checked
			// before use.
			case 1:
				linksSprite = drilling;
				rechtsSprite = viererfolge;
				break;
			case 2:
				linksSprite = drilling;
				rechtsSprite = vierling;
				break;
			case 3:
				linksSprite = vierling;
				rechtsSprite = viererfolge;
				break;
			case 4:
				linksSprite = viergleichefarbe;
				rechtsSprite = fuenferfolge;
				break;
			case 5:
				linksSprite = achterfolge;
				rechtsSprite = null;
				break;
			case 6:
				linksSprite = vierling;
				rechtsSprite = vierling2;
				break;
			case 7:
				linksSprite = neunerfolge;
				rechtsSprite = null;
				break;
			case 8:
				linksSprite = siebengleichefarbe;
				rechtsSprite = null;
				break;
			case 9:
				linksSprite = drilling;
				rechtsSprite = fuenferfolge;
				break;
			case 10:
				linksSprite = fuenfling;
				rechtsSprite = drilling;
				break;
			}
			
			//nur die Sprites wieder sichtbar machen, die noch NICHT benutzt wurden
			if(multiplayer && !server){
				switch (iniObj.getIchIndex()) {
				case 2:
					if(iniObj.getAbwurf1SP2().size()==0){
						linksSprite.setVisible(true);
						if(rechtsSprite!=null) rechtsSprite.setVisible(true);
					}
					break;
				case 3:
					if(iniObj.getAbwurf1SP3().size()==0){
						linksSprite.setVisible(true);
						if(rechtsSprite!=null) rechtsSprite.setVisible(true);
					}
					break;
				case 4:
					if(iniObj.getAbwurf1SP4().size()==0){
						linksSprite.setVisible(true);
						if(rechtsSprite!=null) rechtsSprite.setVisible(true);
					}
					break;
				}
			}else{
				linksSprite.setVisible(true);
				if(rechtsSprite!=null) rechtsSprite.setVisible(true);
			}
			
			//Ablageorte anlegen
			Ablageort kastenLinks = new Ablageort(linksSprite, UIHelper.getLineXL1(), UIHelper.getLineXL2()-UIHelper.getLineXL1(), UIHelper.getLineY1(), 0.75f, UIContext.context.getAktSpieler().getPhase().getLegevarianten().get(0));
			UIContext.context.getAblageorte().add(kastenLinks);
			UIContext.context.getAblageOrteDesSpielers().add(kastenLinks);
			
			Ablageort kastenRechts = null;
			// A right box is created only when the step has more than one lay-down variant.
			if(UIContext.context.getSpiel().getAktuellerSpieler().getPhase().getLegevarianten().size()>1){
				kastenRechts = new Ablageort(rechtsSprite, UIHelper.getLineXR1(), UIHelper.getLineXR2()-UIHelper.getLineXR1(), UIHelper.getLineY1(), 0.75f, UIContext.context.getAktSpieler().getPhase().getLegevarianten().get(1));
				UIContext.context.getAblageorte().add(kastenRechts);
				UIContext.context.getAblageOrteDesSpielers().add(kastenRechts);
			}
			
			//Abwurforte anhand der Spielerphase ermitteln und anlegen
			ArrayList<Abwurfort> sp2 = new ArrayList<Abwurfort>();
			ArrayList<Abwurfort> sp3 = new ArrayList<Abwurfort>();
			ArrayList<Abwurfort> sp4 = new ArrayList<Abwurfort>();
			
			// Opponents' first places sit at y 100 for list indices 1 to 3: near the left edge,
			// centre and right edge.
			Abwurfort sp2Ort1 = new Abwurfort(40f, 100f, 150f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(1).getPhase().getLegevarianten().get(0));
			Abwurfort sp3Ort1 = new Abwurfort(UIConstants.CAMERA_WIDTH/2f-50f, 100f, 200f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(2).getPhase().getLegevarianten().get(0));
			Abwurfort sp4Ort1 = new Abwurfort(UIConstants.CAMERA_WIDTH-40-100, 100f, 150f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(3).getPhase().getLegevarianten().get(0));
			
			UIContext.context.getAblageorte().add(sp2Ort1);
			UIContext.context.getAblageorte().add(sp3Ort1);
			UIContext.context.getAblageorte().add(sp4Ort1);
			UIContext.context.getSpielerAbwurf().put(UIContext.context.getSpiel().getSpielerListe().get(1), sp2);
			UIContext.context.getSpielerAbwurf().put(UIContext.context.getSpiel().getSpielerListe().get(2), sp3);
			UIContext.context.getSpielerAbwurf().put(UIContext.context.getSpiel().getSpielerListe().get(3), sp4);
			sp2.add(sp2Ort1); 
			sp3.add(sp3Ort1);
			sp4.add(sp4Ort1);
			
			// A second place at a lower y is added only when the opponent's step has exactly two
			// variants.
			if(UIContext.context.getSpiel().getSpielerListe().get(1).getPhase().getLegevarianten().size()==2){
				Abwurfort tempOrt = new Abwurfort(40f, 100f, 300f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(1).getPhase().getLegevarianten().get(1));
				UIContext.context.getAblageorte().add(tempOrt);
				sp2.add(tempOrt);
			}
			if(UIContext.context.getSpiel().getSpielerListe().get(2).getPhase().getLegevarianten().size()==2){
				Abwurfort tempOrt = new Abwurfort(UIConstants.CAMERA_WIDTH/2f-50f, 100f, 350f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(2).getPhase().getLegevarianten().get(1));
				UIContext.context.getAblageorte().add(tempOrt);
				sp3.add(tempOrt);
			}
			if(UIContext.context.getSpiel().getSpielerListe().get(3).getPhase().getLegevarianten().size()==2){
				Abwurfort tempOrt = new Abwurfort(UIConstants.CAMERA_WIDTH-40-100, 100f, 300f, 0.65f, UIContext.context.getSpiel().getSpielerListe().get(3).getPhase().getLegevarianten().get(1));
				UIContext.context.getAblageorte().add(tempOrt);
				sp4.add(tempOrt);
			}
			
			//Orte für meinen Benutzer
			float x = ((UIHelper.getLineXR2()-UIHelper.getLineXL1())/2)+UIHelper.getLineXL1()-50f;
			float y1 = UIContext.context.getAblageOrteDesSpielers().get(1).yUnten-64-32;
			y1 += 20;
			float y2 = y1-95;
			Abwurfort neu1 = new Abwurfort(x, 100f, y1, 0.65f, kastenLinks.legevariante);
			Abwurfort neu2 = null; 
			
			if(kastenRechts != null){
				neu2 = new Abwurfort(x, 100f, y2, 0.65f, kastenRechts.legevariante);
			}
			
			ArrayList<Abwurfort> meineAbwurfOrte = new ArrayList<Abwurfort>();
			// neu2 is added before neu1, so with two places, list index 0 is the right-box place
			// and index 1 is the left one.
			if(neu2!=null){
				UIContext.context.getAblageorte().add(neu2);
				meineAbwurfOrte.add(neu2);
			}
			UIContext.context.getAblageorte().add(neu1);
			meineAbwurfOrte.add(neu1);
			UIContext.context.getSpielerAbwurf().put(UIContext.context.getSpiel().getSpielerListe().get(0), meineAbwurfOrte);
			
			//Orte nummerieren nach Spielerreihenfolge
			if(multiplayer){
				// Codes are numbered consecutively in turn order. Numbering starts at the player
				// from getRichtigenSpielerAnhandVonVerschiebung(1) and follows getNaechsterSpieler
				// until it returns to that player. Example: if the first player has two places
				// they get codes 1 and 2, and the next player starts at 3.
				int zaehler = 1;
				Spieler anfangSP = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(1);
				Spieler tempSP = anfangSP;
				do {
					ArrayList<Abwurfort> abwurfOrte = UIContext.context.getSpielerAbwurf().get(tempSP);

					if(tempSP.equals(UIContext.context.getSpiel().getSpielerListe().get(0))){
						// For the local player, index 1 (neu1, the left box) gets the lower code,
						// matching the left-then-right order used for the other players.
						if(abwurfOrte.size()>1){
							abwurfOrte.get(1).setCode(zaehler);
							zaehler++;
							abwurfOrte.get(0).setCode(zaehler);
							zaehler++;
						}else{
							abwurfOrte.get(0).setCode(zaehler);
							zaehler++;
						}
					}else{
						for (Abwurfort aktAbwurf : abwurfOrte) {
							aktAbwurf.setCode(zaehler);
							zaehler++;
						}
					}
					tempSP = getNaechsterSpieler(tempSP);
				} while (!tempSP.equals(anfangSP));
			}
			
			//Jetzt neu zeichnen
			UIHelper.zeichneAlles(false, null, IDDQD);
			UIHelper.setZIndexAlle();
			
			UIContext.context.setAktiveKarte(null);

			//Erlègter Button hidden machen, da gerade ein Spielzug vorbei ist
			abwurfbutton.setVisible(false);
			scheinAblagestapel.setVisible(false);
			scheinZiehstapel.setVisible(false);
			
			// The server sends the freshly dealt round with serverSendenInitData. This runs after
			// the places are rebuilt, so the discard lists sent are those of the new round.
			if(multiplayer && server){
				//Initiale Karteninfos zusammenstellen
				InitialesKartenObjekt iniO = new InitialesKartenObjekt();
				for(Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()){
					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
					case 0:
						iniO.setMensch1(aktSpieler.isMensch());
						break;
					case 1:
						iniO.setMensch2(aktSpieler.isMensch());
						break;
					case 2:
						iniO.setMensch3(aktSpieler.isMensch());
						break;
					case 3:
						iniO.setMensch4(aktSpieler.isMensch());
						break;
					}
				}

				iniO.setAblageStapel(UIContext.context.getSpiel().getAblageStapel().getKarten());
				iniO.setZiehStapel(UIContext.context.getSpiel().getZiehStapel().getKarten());
				
				ArrayList<Abwurfort> abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(0));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP1(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP1(new ArrayList<Karte>());
				}
				abwurfOrte= UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(1));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP2(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP2(new ArrayList<Karte>());
				}
				abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(2));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP3(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP3(new ArrayList<Karte>());
				}
				abwurfOrte = UIContext.context.getSpielerAbwurf().get(UIContext.context.getSpiel().getSpielerListe().get(3));
				if(abwurfOrte.size()>1){
					iniO.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP4(abwurfOrte.get(1).getKarten());
				}else{
					iniO.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniO.setAbwurf2SP4(new ArrayList<Karte>());
				}

				iniO.setKartenSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten());
				iniO.setKartenSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getHandKarten());
				iniO.setKartenSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getHandKarten());
				iniO.setKartenSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getHandKarten());
				
				iniO.setPunkteSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getPunkte());
				iniO.setPunkteSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getPunkte());
				iniO.setPunkteSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getPunkte());
				iniO.setPunkteSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getPunkte());
				
				iniO.setStufe1(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()));
				iniO.setStufe2(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()));
				iniO.setStufe3(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()));
				iniO.setStufe4(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()));
				
				iniO.setNickSP1(UIContext.context.getSpiel().getSpielerListe().get(0).getName());
				iniO.setNickSP2(UIContext.context.getSpiel().getSpielerListe().get(1).getName());
				iniO.setNickSP3(UIContext.context.getSpiel().getSpielerListe().get(2).getName());
				iniO.setNickSP4(UIContext.context.getSpiel().getSpielerListe().get(3).getName());
				
				iniO.setAvatar1(UIContext.context.getSpiel().getSpielerListe().get(0).getAvatarname());
				iniO.setAvatar2(UIContext.context.getSpiel().getSpielerListe().get(1).getAvatarname());
				iniO.setAvatar3(UIContext.context.getSpiel().getSpielerListe().get(2).getAvatarname());
				iniO.setAvatar4(UIContext.context.getSpiel().getSpielerListe().get(3).getAvatarname());
				

				iniO.setSpielerDran(UIContext.context.getStartSpieler()+1);
				ZalvaniaLog.v("Handkarten","Server setze startSpieler: "+iniO.getSpielerDran());
				iniO.setSpielID(UIContext.context.getSpielID());
				
				iniO.setClientID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
				
				//Karten senden
				serverSendenInitData(iniO);
			}
		}
	}
	
	private void doRundeBeendetNachAusteilen(int naechsterSpielerIndex){
		
		
		// Seats are 0 to 3; an index past 3 wraps back to the local player at seat 0.
		if(naechsterSpielerIndex > 3) naechsterSpielerIndex = 0;
if(naechsterSpielerIndex == 0){
	sendInitialData();	
		
		

	scheinAblagestapel.setVisible(true);
	scheinZiehstapel.setVisible(true);
	availableAvatarsSchein.get(myAvatar).setVisible(true);
	
	UIContext.context.setAnimation(false);
	pulseStapel(UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte(), UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
}
		
		
		
		UIContext.context.setStartSpieler(naechsterSpielerIndex);
		Spieler naechsterSpieler = UIContext.context.getSpiel().getSpielerListe().get(naechsterSpielerIndex);
if(naechsterSpielerIndex != 0){
UIContext.context.setAnimation(true);

		if(darfMachen()){
		if(!naechsterSpieler.isMensch()){
	
							machWasKI(naechsterSpieler);
					}
		}
availableAvatarsSchein.get(myAvatar).setVisible(false);

spieler1ScheinBack.setVisible(false);
spieler2ScheinBack.setVisible(false);
spieler3ScheinBack.setVisible(false);	
		// Only the back of the seat that moves next is shown; seat 0 uses the own avatar instead.
		if(UIContext.context.getSpiel().getSpielerListe().get(1).equals(naechsterSpieler)){
		spieler1ScheinBack.setVisible(true);					
		}
		else if(UIContext.context.getSpiel().getSpielerListe().get(2).equals(naechsterSpieler)){
		spieler2ScheinBack.setVisible(true);					
		}
		else if(UIContext.context.getSpiel().getSpielerListe().get(3).equals(naechsterSpieler)){
		spieler3ScheinBack.setVisible(true);					
		}
	
}	
austeilenAktiv = false;
spielBereit=true;

// Messages collected while dealing are handled in arrival order and then cleared, so each runs
// only once.
if(connectHelperListe.size()>0){
    for(ConnectHelper aktConnectHlp : connectHelperListe){
    	clientDatenVerarbeiten(aktConnectHlp.getMessage(), aktConnectHlp.getTyp());
    }
    connectHelperListe.clear();
}		
rundeEnde = false;

				if(multiplayer && server){
					if(wlanPuffer.size()>0){
						beschaeftigt = true;
						// On the server the head of the buffer is kept and processed here; other
						// devices first drop the head, the message that was just handled, and then
						// process the next one.
						datenEmpfangen(wlanPuffer.get(0));
					}else{
						beschaeftigt = false;
					}
				}else{
					beschaeftigt = false;
					if(wlanPuffer.size()>0){
						wlanPuffer.remove(0);
					}
					if(wlanPuffer.size()>0){
						beschaeftigt = true;
						datenEmpfangen(wlanPuffer.get(0));
					}
				}
		
		// Messages buffered before the first deal finished are replayed only once; verbunden stays
		// true afterwards.
		if(!verbunden){
			verbunden = true;
			for(MeineServerMessage currMsg: befehlListe){
				clientDatenVerarbeiten(currMsg.getMessage(), currMsg.getTyp());
			}
			befehlListe.clear();
		}
	}

	


	private void ziehenKarteKI(final Spieler aktSpieler, final Karte aktKarte){		
		// Only when darfMachen() holds is the move also sent to the server, tagged with the device
		// ID of seat 0.
		if(darfMachen()){
			final UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ZIEHEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setAktKarte(aktKarte);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		}
	
		
		// Pivot and z-index are set before animating so the card spins about that point and draws
		// above the other cards.
		aktKarte.setRotationsZentrum(42.5f, 128f);
		aktKarte.setZIndex(1000);
		UIContext.context.getSpGroup().sortChildren();
		UIContext.context.setAnimation(true);
				// The first hand card gives the target pose, so the hand must not be empty.
				// Timing: grow 0.75 to 1 over 0.3s, wait 0.5s, then move, rotate from 360 and
				// shrink to 0.25 over 0.8s, then 0.1s; 1.7s in all.
				SequenceEntityModifier seqAnim = new SequenceEntityModifier(new ScaleModifier(kurz, 0.75f, 1f), new DelayModifier(mittel), new ParallelEntityModifier(new MoveModifier(lang, aktKarte.getX(), aktSpieler.getHandKarten().get(0).getX(), aktKarte.getY(), aktSpieler.getHandKarten().get(0).getY()), new RotationModifier(lang,360f, aktSpieler.getHandKarten().get(0).getRotation()), new ScaleModifier(lang, 1f, 0.25f)), new DelayModifier(0.1f));
				seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The card taken is decided when the animation ends, not when it starts.
						// If the animated card is still on top of the discard pile it is taken
						// from there. Otherwise the visible discard top, if any, is recorded as
						// passed over, and the player draws from the draw pile.
						if(aktKarte == UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte()){
							aktSpieler.getGezogeneKarten().add(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
							aktSpieler.aufnehmenKarte(UIContext.context.getSpiel().getAblageStapel().zieheKarte());
						}else{
							if(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte() != null){
								aktSpieler.getWeggeworfeneKarten().add(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
							}
							aktSpieler.aufnehmenKarte(UIContext.context.getSpiel().getZiehStapel().zieheKarte());
						}
						int indexSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler);				
						UIHelper.setSpielerPositionen(indexSpieler, null, IDDQD);
						UIHelper.setZIndexSpieler(indexSpieler);
						UIContext.context.getSpGroup().sortChildren();

										UIContext.context.setSchonGezogen(true);

										if(darfMachen()){
											if(!aktSpieler.isMensch()){
												machWasKI(UIContext.context.getSpiel().getSpielerListe().get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)));
											}
										}
										checkPuffer();
										}
				});
				aktKarte.getSprite().registerEntityModifier(seqAnim);
	}



	private void checkPuffer(){
		// The head of wlanPuffer is the message whose animation just finished. It is removed, the
		// next one is started, and beschaeftigt is true only while one is in progress.
		if(multiplayer){
			if(wlanPuffer.size()>0){
				wlanPuffer.remove(0);
			beschaeftigt = false;
			}

			if(wlanPuffer.size()>0){
				beschaeftigt = true;
				datenEmpfangen(wlanPuffer.get(0));
			}
			if(wlanPuffer.size() == 0){
				beschaeftigt = false;
			}
			
			// At the end of a round the server stays busy even when the buffer is empty.
			if(rundeEnde && server){
			beschaeftigt = true;
			}
		}
	}

	
	private void anlegenKarteKI(final Spieler aktSpieler, final Karte aktKarte, final Abwurfort abwurf, final boolean links){
		if(darfMachen()){
			final UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ANLEGEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setAktKarte(aktKarte);
			ueberMehr.setAbwurf(abwurf);
			ueberMehr.setLinks(links);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		}
		
		

				// With links the card goes in at the front of the pile, otherwise at the end.
				if(!links){
					abwurf.getKarten().add(aktSpieler.abwerfenKarte(aktSpieler.getHandKarten().indexOf(aktKarte)));
				}
				else{
					abwurf.getKarten().add(0, aktSpieler.abwerfenKarte(aktSpieler.getHandKarten().indexOf(aktKarte)));
				}
				
				

				// Seat 1 tilts by +45 degrees and seat 3 by -45; seats 0 and 2, or a pile with no
				// owner found, stay at 0.
				float drehen = 0f;
				
				// Drehung richtet sich nach dem Spieler, dem der Abwurfort gehoert
				outer:
			    for(Spieler currSpieler : UIContext.context.getSpiel().getSpielerListe()){
			    	ArrayList<Abwurfort> aktAbwurforte = UIContext.context.getSpielerAbwurf().get(currSpieler);
			    	if(aktAbwurforte != null){
			    		for(Abwurfort aktAbwurf : aktAbwurforte) {
			    			if(aktAbwurf.equals(abwurf)){
			    				switch(UIContext.context.getSpiel().getSpielerListe().indexOf(currSpieler)){
			    				case 0:						
			    				break;
			    				
			    				case 1:
			    				drehen += 45;
			    				break;
			    				
			    				case 2:
			    				
			    				break;
			    				
		    					case 3:
		    					drehen -= 45;
			    				break;
			    				
			    				}
			    				break outer;
			    			}
			    		}
			    	}
			    }
				
				// The old pose must be read before setKartenPositionenAnim below, because that
				// call moves the card to its target; the move then runs from these saved values to
				// the new getX/getY.
				final float altX = aktKarte.getX();
				final float altY = aktKarte.getY();
				final float altRotation = aktKarte.getRotation();
				final float altGroesse = aktKarte.getGroesse();
				abwurf.setKartenPositionenAnim(abwurf.getKarten(), true, 1, false, drehen, aktKarte);
				// A card added on the left goes under the pile (999); one added on the right goes
				// above it (2000).
				if(links)
					aktKarte.setZIndex(999);
				else
					aktKarte.setZIndex(2000);
				UIContext.context.getSpGroup().sortChildren();
				UIContext.context.setAnimation(true);
				
				FaecherModifier faechAnim = new FaecherModifier(kurz, 1f, 0.65f, 15f, 10f, 40f, 0f, drehen, 0f, abwurf.yOben - 100f, abwurf.yOben - 22.400002f, abwurf.yOben - 100f - 40f, abwurf.yOben - 22.400002f);
				faechAnim.abwurf = abwurf;
				faechAnim.aktiveKarte = aktKarte;
				
				SequenceEntityModifier seqAnim;
						seqAnim = new SequenceEntityModifier(new ParallelEntityModifier(new MoveModifier(lang, altX, aktKarte.getX(), altY, aktKarte.getY()), new RotationModifier(lang, altRotation, aktKarte.getRotation()), new ScaleModifier(lang, altGroesse, aktKarte.getGroesse())), new DelayModifier(mittel), faechAnim);

				seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// Put the card back at its saved pose when the sequence starts, so the
						// move animates from the hand rather than jumping to the pile first.
						aktKarte.setPosition(altX, altY);
						aktKarte.setGroesse(altGroesse);
						aktKarte.setRotation(altRotation);
						aktKarte.getSprite().setVisible(true);
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						werGeklickt = null;

						UIHelper.setSpielerPositionen(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler), null, IDDQD);
						UIHelper.setZIndexStapel(abwurf);
						UIContext.context.getSpGroup().sortChildren();
						
						
						if(darfMachen()){
							if(!aktSpieler.isMensch()){
								machWasKI(UIContext.context.getSpiel().getSpielerListe().get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)));
							}
						}
						checkPuffer();
					}
				});
				aktKarte.getSprite().registerEntityModifier(seqAnim);
					
	}


	private void phaseAblegenKI(final Spieler aktSpieler, final ArrayList<Karte> karten1, final ArrayList<Karte> karten2, final boolean richtigRum, final Karte aktiveKarte){
		if(darfMachen()){
			final UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ABLEGEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setLegeRichtigRum(richtigRum);
			ueberMehr.setKarten1(karten1);
			ueberMehr.setKarten2(karten2);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		}
		
		ArrayList<Abwurfort> abwurfOrteSpieler = UIContext.context.getSpielerAbwurf().get(aktSpieler);
		// Every player needs at least one pile. Cards in karten2 are moved only if the player has
		// a second pile; otherwise they stay in the hand.
		Abwurfort aktAbwurf1 = abwurfOrteSpieler.get(0);
		Abwurfort aktAbwurf2 = null;
		
		if(abwurfOrteSpieler.size() > 1){
			aktAbwurf2 = abwurfOrteSpieler.get(1);
		}
		
		for(Karte aktKarte : karten1){
			aktAbwurf1.getKarten().add(aktKarte);
			aktSpieler.getHandKarten().remove(aktKarte);
		}
		
		if(aktAbwurf2 != null){
			for(Karte aktKarte : karten2){
				aktAbwurf2.getKarten().add(aktKarte);
				aktSpieler.getHandKarten().remove(aktKarte);
			}
		}
		
		
				

				float drehen = 0f;
				
					switch(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)){
					case 0:						
					break;
					
					case 1:
					drehen += 45;
					break;
					
					case 2:
					
					break;
					
					case 3:
					drehen -= 45;
					break;
					
					}				

				UIContext.context.setAnimation(true);
				aktAbwurf1.setKartenPositionenEinfachKlick(aktAbwurf1.getKarten(), 0f, 0f, aktAbwurf1.getY(),0f, 0f, 1, drehen, aktiveKarte);
				if(aktAbwurf2 != null)
					aktAbwurf2.setKartenPositionenEinfachKlick(aktAbwurf2.getKarten(), 0f, 0f, aktAbwurf2.getY(), 0f, 0f, 1, drehen, aktiveKarte);
				
				UIHelper.setZIndexStapelBeiAblegen(aktAbwurf1, karten1);
				if(aktAbwurf2 != null)
					UIHelper.setZIndexStapelBeiAblegen(aktAbwurf2, karten2);
				
				// Laying in reverse order swaps the Legevariante of the two piles.
				if(!richtigRum){
					Legevariante tempLege = aktAbwurf1.legevariante;
					aktAbwurf1.legevariante = aktAbwurf2.legevariante;
					aktAbwurf2.legevariante = tempLege;
				}	
				UIContext.context.getSpGroup().sortChildren();
				final FaecherModifier faech1Anim;
				FaecherModifier faech2Anim = null;
				FaecherModifier faech1Anim2;
				FaecherModifier faech2Anim2 = null;
				SequenceEntityModifier seqAnim;

				faech1Anim = new FaecherModifier(kurz, 0f, 1f, 0f, 15f, 0f, 0f, drehen, drehen, aktAbwurf1.getY(), aktAbwurf1.getY(), 0f, 0f);
				faech1Anim.abwurf = aktAbwurf1;
				faech1Anim.aktiveKarte = null;
				if(aktAbwurf2 != null){
				faech2Anim = new FaecherModifier(kurz, 0f, 1f, 0f, 15f, 0f, 0f, drehen, drehen, aktAbwurf2.getY(), aktAbwurf2.getY(), 0f, 0f);
				faech2Anim.abwurf = aktAbwurf2;
				faech2Anim.aktiveKarte = null;
				}

				faech1Anim2 = new FaecherModifier(lang, 1f, 0.65f, 15f, 10f, 0f, 0f, drehen, 0f, aktAbwurf1.getY(), aktAbwurf1.getY(), 0f, 0f);
				faech1Anim2.abwurf = aktAbwurf1;
				faech1Anim2.aktiveKarte = null;
				if(aktAbwurf2 != null){
				faech2Anim2 = new FaecherModifier(lang, 1f, 0.65f, 15f, 10f, 0f, 0f, drehen, 0f, aktAbwurf2.getY(), aktAbwurf2.getY(), 0f, 0f);
				faech2Anim2.abwurf = aktAbwurf2;
				faech2Anim2.aktiveKarte = null;
				}

				// Both piles fan out 0 to 1 over 0.3s, pause 0.5s, then close to 0.65 over 0.8s in
				// parallel; with one pile the same runs on it alone.
				if(aktAbwurf2 != null)
					seqAnim = new SequenceEntityModifier(new ParallelEntityModifier(faech1Anim, faech2Anim), new DelayModifier(mittel), new ParallelEntityModifier(faech1Anim2, faech2Anim2));
				else
					seqAnim = new SequenceEntityModifier(faech1Anim, new DelayModifier(mittel), faech1Anim2);
				
				// Final copy so the listener can reach the optional second pile.
				final Abwurfort abwurfort = aktAbwurf2;
				
				seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						int indexSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler);
						UIHelper.setSpielerPositionen(indexSpieler, null, IDDQD);
						UIHelper.setZIndexSpieler(indexSpieler);
						UIHelper.setZIndexStapel(aktAbwurf1);
						if(abwurfort != null)
							UIHelper.setZIndexStapel(abwurfort);
						UIContext.context.getSpGroup().sortChildren();
						

						// Marks the phase just completed; a phase index outside 0 to 9 sets no
						// flag.
						switch(UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase())){
						case 0:
						aktSpieler.setStufe1G(true);
						break;
						case 1:
						aktSpieler.setStufe2G(true);
						break;
						case 2:
						aktSpieler.setStufe3G(true);
						break;
						case 3:
						aktSpieler.setStufe4G(true);
						break;
						case 4:
						aktSpieler.setStufe5G(true);
						break;
						case 5:
						aktSpieler.setStufe6G(true);
						break;
						case 6:
						aktSpieler.setStufe7G(true);
						break;
						case 7:
						aktSpieler.setStufe8G(true);
						break;
						case 8:
						aktSpieler.setStufe9G(true);
						break;
						case 9:
						aktSpieler.setStufe10G(true);										
						break;
						}
						if(darfMachen()){
							if(!aktSpieler.isMensch()){
							machWasKI(UIContext.context.getSpiel().getSpielerListe().get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)));
							}
						}
						checkPuffer();
					}
				});
				
				// Registered on the main scene because the fan moves the cards of up to two piles.
				UIContext.context.getmMainScene().registerEntityModifier(seqAnim);								

	}


    /**
     * Touches are ignored while touchEnabled is false.
     */
    private void doActionDown(TouchEvent event) {
         if(touchEnabled) {
	        Ablagemoeglichkeit tempAblage = legeAufStapel(event);
	        // Tapping a discard pile that holds cards opens its enlarged view. This happens only
	        // when no card is active, no animation is running and no player has been selected. The
	        // exact class is compared, so subclasses of Abwurfort do not match.
	        if(!context.isAnimation() && tempAblage != null && tempAblage.getClass() == Abwurfort.class
	                && werGeklickt==null && tempAblage.getKarten().size() > 0 && context.getAktiveKarte() == null) { // Der Abwurfort wird gerade angeklickt
	            boolean gefunden = false;
	            for(AnimContext aktAnim : animationen) {
	                if(aktAnim.tempAbwurf == tempAblage) {
	                    gefunden = true;
	                }
	            }
	            // A pile that a running animation is still moving to is not enlarged.
	            if(!gefunden) {
		            ((Abwurfort)tempAblage).setKartenPositionenGrossOhneAktive();
		            context.setGrosserAbwurf((Abwurfort)tempAblage);
	            }
	            return;
	        }
	        // A new card can be picked only when no card is active and no animation is running or
	        // queued. Touches on the button are handled in the else branch.
	        if (context.getAktiveKarte() == null && !context.isAnimation() && !knopfGedrueckt(event) && animationen.size() == 0) { // Normaler Touch
	            context.setAktiveHandKarteX(0);
	            context.setAktiveHandKarteY(0);
	            context.setGeklickt(false);
	            context.setAktiveKarte(getTouchedKarte(event));
	            if (context.getAktiveKarte() != null) {
	                context.setAktiveHandKarteX(context.getAktiveKarte().getX());
	                context.setAktiveHandKarteY(context.getAktiveKarte().getY());
	                // Selecting a skip card puts the screen into target selection. This happens
	                // only for an exact Aussetzen that is not the top of the draw pile, and only
	                // once the local player (index 0) has drawn. This step needs at least four
	                // entries in the player list.
	                if (context.getAktiveKarte() != context.getSpiel().getZiehStapel().zeigeObersteKarte() && context.getAktiveKarte().getClass() == Aussetzen.class && context.getSpiel().getSpielerListe().get(0).isSchonGezogen()) {
	                    aussetzKarte = (Aussetzen)context.getAktiveKarte();
	                    // Only cards held by other players stay visible. The active card and the
	                    // draw pile are handled on their own.
	                    for(Karte aktKarte : Util.getAlleKarten()) {
	                        if(!aktKarte.equals(context.getAktiveKarte())) {
	                            boolean karteVonSpieler = false;
	                            for(Spieler aktSpieler : context.getSpiel().getSpielerListe()) {
	                                if(!aktSpieler.equals(context.getSpiel().getSpielerListe().get(0))) {
	                                    if(aktSpieler.getHandKarten().contains(aktKarte)) {
	                                        karteVonSpieler = true;
	                                        break;	                                        
	                                    }		                                
	                                }
	                            }
	                            if(!karteVonSpieler) {
	                                aktKarte.setVisible(false);
	                            }
	                            else {
	                                aktKarte.setVisible(true);
	                            }
	                        }
	                    }
	                    for(Karte karte : context.getSpiel().getZiehStapel().getKarten()) {
	                        karte.setVisible(false);
	                    }
                        abwurfbutton.setVisible(false);
	                    scheinAblagestapel.setVisible(false);
	                    availableAvatars.get(myAvatar).setVisible(false);
	                    availableAvatarsSchein.get(myAvatar).setVisible(false);

	                    meinname.setVisible(false);
	                    drilling.setVisible(false);
	                    vierling.setVisible(false);
	                    vierling2.setVisible(false);
	                    fuenfling.setVisible(false);
	                    viererfolge.setVisible(false);
	                    fuenferfolge.setVisible(false);
	                    viergleichefarbe.setVisible(false);
	                    achterfolge.setVisible(false);
	                    neunerfolge.setVisible(false);
	                    siebengleichefarbe.setVisible(false);
	                    speakerSprite.setVisible(false);
	                    // These positions and the scale of 2 must match the boxes in
	                    // welcherSpielerAussetzenKopf, or touches on the avatars will miss.
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).setPosition(37.5f, UIConstants.CAMERA_HEIGHT/2.0f-availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).getHeight()/2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).setScale(2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(2).getName()).setPosition(UIConstants.CAMERA_WIDTH/2.0f-32.5f, UIConstants.CAMERA_HEIGHT/2.0f-availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).getHeight()/2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(2).getName()).setScale(2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(3).getName()).setPosition(UIConstants.CAMERA_WIDTH-70-32.5f, UIConstants.CAMERA_HEIGHT/2.0f-availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).getHeight()/2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(3).getName()).setScale(2);
	                    spieler1Aussetzen.setPosition(37.5f, UIConstants.CAMERA_HEIGHT/2.0f-37.5f);
	                    spieler1Aussetzen.setScale(2);
	                    spieler2Aussetzen.setPosition(UIConstants.CAMERA_WIDTH/2.0f-32.5f, UIConstants.CAMERA_HEIGHT/2.0f-37.5f);
	                    spieler2Aussetzen.setScale(2);
	                    spieler3Aussetzen.setPosition(UIConstants.CAMERA_WIDTH-70-32.5f, UIConstants.CAMERA_HEIGHT/2.0f-37.5f);
	                    spieler3Aussetzen.setScale(2);

	                    // Players who are already skipped show the skip marker over their avatar.
	                    spieler1Aussetzen.setVisible(context.getSpiel().getSpielerListe().get(1).isAussetzen());
	                    spieler2Aussetzen.setVisible(context.getSpiel().getSpielerListe().get(2).isAussetzen());
	                    spieler3Aussetzen.setVisible(context.getSpiel().getSpielerListe().get(3).isAussetzen());
	                }
	                // The Pruefung results are rebuilt on every pick, so values from an earlier
	                // card never remain. Every pile is reset first, then any pile that accepts the
	                // card is spread out.
	                context.getAktiveKarte().getPruefung().clear();
	                for (Ablagemoeglichkeit aktAblageort : context.getAblageorte()) {
	                    aktAblageort.resetKarten();
	                    if(aktAblageort.getClass()==Abwurfort.class) {
	                        int pruefErgebnis = darfAnlegen((Abwurfort)aktAblageort, context.getAktiveKarte());
	                        context.getAktiveKarte().getPruefung().put((Abwurfort)aktAblageort, pruefErgebnis);
	                        if(pruefErgebnis != -1) {
	                            if(context.getAktSpieler().isSchonGezogen()) {
	                                ((Abwurfort)aktAblageort).setKartenPositionenGrossOhneAktiveOhneZIndex();
	                            }
	                        }
	                    }
	                }
	                context.setGeklickt(true);
	                // A card from the hand, rather than the top of either pile, remembers where it
	                // came from: its screen position and its Ablageort with index. This lets it be
	                // returned after the move.
	                if (context.getAktiveKarte() != context.getSpiel().getAblageStapel().zeigeObersteKarte() && context.getAktiveKarte() != context.getSpiel().getZiehStapel().zeigeObersteKarte()) { 
	                    context.setAktiveHandKarteX(context.getAktiveKarte().getX());
	                    context.setAktiveHandKarteY(context.getAktiveKarte().getY());
	                    for (Ablagemoeglichkeit aktAblage : context.getAblageorte()) {
	                        if (aktAblage.getClass() == Ablageort.class) {
	                            if (aktAblage.getKarten().contains(context.getAktiveKarte())) {
	                                context.setQuelleOrt((Ablageort) aktAblage);
	                                context.setQuelleIndex(aktAblage.getKarten().indexOf(context.getAktiveKarte()));
	                                break;
	                            }
	                        }
	                    }
			            Karte aktKarte = context.getAktiveKarte();
			            float x = aktKarte.getX();
			            // The picked hand card is raised by 40 units times its size. For example,
			            // a size of 1.5 raises it 60 units.
			            float y = aktKarte.getY() - (40 * aktKarte.getGroesse());
			            aktKarte.setPosition(x, y);
	                    UIHelper.setZIndexAlle();		                    	
	                    return;
	                }
	                else {
	                    // The top card of a pile is drawn above everything else while it is being
	                    // dragged.
	                    context.getAktiveKarte().setZIndex(1000);
	                    context.getSpGroup().sortChildren();
	                    return;
	                }
	            }
	        } else {
	            if (knopfGedrueckt(event)) {
	                if (!context.isAnimation() && context.getAktSpieler().isSchonGezogen()) {
	                    // Laying down requires having drawn and no animation running. The flag is
	                    // set only after eigeneKartenAblegen returns.
	                    if (darfRunterLegen()) {
	                        eigeneKartenAblegen(event);
	                        context.getAktSpieler().setSchonRunterGelegt(true);
	                    }
	                }
	            }
	        }
         }
    }


    /**
     * Anything except a skip card may be added to an Ablageort.
     */
    private boolean darfAnlegenFuerAblegen(Ablageort ort, Karte karte) {
        return karte.getClass() != Aussetzen.class;
    }


    /**
     * Decides whether a card may be added to a discard pile. Returns -1 if not allowed, 0 if
     * allowed (on a stack, or at either end of a run), 1 if only the left end of the run fits, 2
     * if only the right end fits. doActionDown stores this result per pile in the card's Pruefung
     * map.
     */
    private int darfAnlegen(Abwurfort ort, Karte karte) {
        // The active player must keep at least one card after adding, must already have laid down
        // and must already have drawn. Skip cards and empty piles are always refused.
        if (context.getAktSpieler().getHandKarten().size() < 2) {
            return -1;
        }
        if (!context.getAktSpieler().isSchonRunterGelegt()) {
            return -1;
        }
        if (!context.getAktSpieler().isSchonGezogen()) {
            return -1;
        }
        if (karte.getClass() == Aussetzen.class) {
            return -1;
        }
        if (ort.getKarten().size() == 0) {
            return -1;
        }
        // On a stack a joker always fits. Otherwise the card is compared with the first WertKarte
        // on the pile, by colour when colours are collected and by value when they are not. A pile
        // holding only jokers refuses everything except a joker.
        if (ort.legevariante.getClass() == Stapel.class) {
            if (karte.getClass() == Joker.class) {
                return 0;
            }
            if (((Stapel) ort.legevariante).isFarbenSammeln()) {
                for (Karte aktKarte : ort.getKarten()) {
                    if (aktKarte.getClass() == WertKarte.class) {
                        if (((WertKarte) aktKarte).getFarbe() == ((WertKarte) karte)
                                .getFarbe()) {
                            return 0;
                        }
                        return -1;
                    }
                }
                return -1;
            } else {
                for (Karte aktKarte : ort.getKarten()) {
                    if (aktKarte.getClass() == WertKarte.class) {
                        if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
                                .getWert()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                }
                return -1;
            }
        } else {
            // On a run, jokers stand in for the missing values. The left check works out the value
            // at position 0 as the first WertKarte's value minus its index. For example, with
            // [Joker, 5, 6] the value at position 0 is 4, so a 3 fits on the left.
            boolean links = false;
            boolean rechts = false;
            for (int i = 0; i < ort.getKarten().size(); i++) {
                Karte aktKarte = ort.getKarten().get(i);
                if (aktKarte.getClass() == WertKarte.class) {
                    int wertDerErstenKarte = ((WertKarte) aktKarte).getWert()
                            - i;
                    // The run already starts at 1, so nothing can go before it, not even a joker.
                    if (wertDerErstenKarte == 1) { // Neue Karte darf links nicht angelegt werden
                        links = false;
                        break;
                    }
                    if (karte.getClass() == Joker.class
                            || wertDerErstenKarte == ((WertKarte) karte)
                                    .getWert() + 1) {
                        links = true;
                    } else {
                        links = false;
                    }
                    break;
                }
            }

            // The right check counts the trailing jokers and adds them to the last WertKarte's
            // value. For example, with [4, 5, Joker] the result is 6, so a 7 fits on the right.
            int uebersprungen = 0;
            for (int i = ort.getKarten().size() - 1; i >= 0; i--) {
                Karte aktKarte = ort.getKarten().get(i);
                if (aktKarte.getClass() == WertKarte.class) {
                    int wertDerLetztenKarte = ((WertKarte) aktKarte).getWert()
                            + uebersprungen;
                    // The run already ends at 13, so nothing can go after it.
                    if (wertDerLetztenKarte == 13) { // Neue Karte darf rechts nicht angelegt werden
                        rechts = false;
                        break;
                    }
                    if (karte.getClass() == Joker.class
                            || wertDerLetztenKarte == ((WertKarte) karte)
                                    .getWert() - 1) {
                        rechts = true;
                    } else {
                        rechts = false;
                    }
                    break;
                } else {
                    uebersprungen++;
                }
            }

            if (links && rechts) {
                return 0;
            } else if (!links && !rechts) {
                return -1;
            } else if (!links && rechts) {
                return 2;
            } else if (links && !rechts) {
                return 1;
            }
        }
        return -1;
    }


    /**
     * Hit test for the three enlarged opponent avatars laid out in doActionDown. It returns 1 to 3
     * for the opponent's position in the player list, or -1 if no avatar was touched. All three
     * boxes use the size and vertical position of the avatar of player 1.
     */
    private int welcherSpielerAussetzenKopf(TouchEvent event) {
        float x = event.getX();
        float y = event.getY();
        float avatar1X = 37.5f;
        float avatar1Y = UIConstants.CAMERA_HEIGHT / 2.0f
                - availableAvatars.get(context.getSpiel().getSpielerListe()
                        .get(1).getName()).getHeight() / 2;
        float avatar2X = UIConstants.CAMERA_WIDTH / 2.0f - 32.5f;
        float avatar2Y = UIConstants.CAMERA_HEIGHT / 2.0f
                - availableAvatars.get(context.getSpiel().getSpielerListe()
                        .get(1).getName()).getHeight() / 2;
        float avatar3X = UIConstants.CAMERA_WIDTH - 70 - 32.5f;
        float avatar3Y = UIConstants.CAMERA_HEIGHT / 2.0f
                - availableAvatars.get(context.getSpiel().getSpielerListe()
                        .get(1).getName()).getHeight() / 2;
        float breite = availableAvatars.get(
                context.getSpiel().getSpielerListe().get(1).getName())
                .getWidth();
        float hoehe = availableAvatars.get(
                context.getSpiel().getSpielerListe().get(1).getName())
                .getHeight();
        // The avatars are drawn at scale 2 around their centre, so each box is moved left and up
        // by half the unscaled size and then doubled. For example, a 70-wide sprite at x = 37.5
        // covers 2.5 to 142.5.
        avatar1X = avatar1X - breite / 2;
        avatar2X = avatar2X - breite / 2;
        avatar3X = avatar3X - breite / 2;
        avatar1Y = avatar1Y - hoehe / 2;
        avatar2Y = avatar2Y - hoehe / 2;
        avatar3Y = avatar3Y - hoehe / 2;
        breite = breite * 2;
        hoehe = hoehe * 2;
        if (x >= avatar1X && x <= avatar1X + breite) {
            if (y >= avatar1Y && y <= avatar1Y + hoehe) {
                return 1;
            }
        }
        if (x >= avatar2X && x <= avatar2X + breite) {
            if (y >= avatar2Y && y <= avatar2Y + hoehe) {
                return 2;
            }
        }
        if (x >= avatar3X && x <= avatar3X + breite) {
            if (y >= avatar3Y && y <= avatar3Y + hoehe) {
                return 3;
            }
        }
        return -1;
    }


	private void doActionMove(TouchEvent event){
		if(UIContext.context.getAktiveKarte() == UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte() ||
				UIContext.context.getAktiveKarte() == UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte()){
			// While the touch is still over the draw or discard pile the card keeps moving; only
			// outside both piles is it let go.
			if(UIContext.context.getSpiel().getAblageStapel().isInAblageReichweiteEvent(event) ||
					UIContext.context.getSpiel().getZiehStapel().isInAblageReichweiteEvent(event)){
				return;
			}
			else if(UIContext.context.isAnimation()){
				return;
			}
			else{
				//Nichts drauf gelegt--> Karte wird nicht mehr bewegt
				UIContext.context.setAktiveKarte(null);
				UIContext.context.setGeklickt(false);
			}
		}
		else if(UIContext.context.getAktiveKarte() == null || UIContext.context.isAnimation()){
			return;
		}
		//Wenn der erste Spieler schon gezogen hat, kann auch ausgesetzt werden.
		else if(UIContext.context.getAktiveKarte().getClass() == Aussetzen.class && UIContext.context.getSpiel().getSpielerListe().get(0).isSchonGezogen()){
			// A result of -1 is handled the same as a player who is already skipped.
			int welcherSpieler = welcherSpielerAussetzenKopf(event);
			Spieler opfer = null;
			if(welcherSpieler != -1){
				opfer = UIContext.context.getSpiel().getSpielerListe().get(welcherSpieler);
			}
			if(welcherSpieler == -1 || opfer == null || opfer != null && opfer.isAussetzen()){
				//Karte an nächste Stelle in Zieh- /Ablagestapel, von wo sie gezogen gehört.
				UIContext.context.getAktiveKarte().getSprite().setVisible(true);
				// The markers are reset to each player's real state, which reads indices 1 to 3,
				// so the player list needs at least four entries.
				spieler1Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(1).isAussetzen());
				spieler2Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(2).isAussetzen());
				spieler3Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(3).isAussetzen());
				Karte tempKarte = UIContext.context.getAktiveKarte();
				tempKarte.setGroesse(1f);
				tempKarte.setRotation(0);
				// The card is drawn at the touch point minus (42, 64); a touch at (100, 200) puts
				// it at (58, 136).
				UIContext.context.getAktiveKarte().setPosition(event.getX() - 42, event.getY() - 64);
				//Anstatt Allem die neuen Position zu geben: Nur Karte entfernen.
				for(Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()){
					// The card is removed from every place before going back to its source index,
					// so it is never listed twice.
					aktAblageort.getKarten().remove(UIContext.context.getAktiveKarte());
				}
				
				UIContext.context.getQuelleOrt().getKarten().add(UIContext.context.getQuelleIndex(), UIContext.context.getAktiveKarte());
			}
			else if(opfer != null && !opfer.isAussetzen()){
				//Ausgesetzt.
				UIContext.context.getAktiveKarte().setVisible(false);
				switch(welcherSpieler){
				case 1:
					spieler1Aussetzen.setVisible(true);
					spieler2Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(2).isAussetzen());
					spieler3Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(3).isAussetzen());
					break;
				case 2:
					spieler1Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(1).isAussetzen());
					spieler2Aussetzen.setVisible(true);
					spieler3Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(3).isAussetzen());
					break;
				case 3:
					spieler1Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(1).isAussetzen());
					spieler2Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(2).isAussetzen());
					spieler3Aussetzen.setVisible(true);
					break;
				default:
					break;
				}
			}
		}
		else{
			//Ablageort unter dem Finger suchen, auf den die Karte gelegt werden darf.
			boolean gefunden = false;
			Ablagemoeglichkeit tempAblage = null;
			for(Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()){
				if(!aktAblageort.isInAblageort(event.getX(), event.getY())){
					continue;
				}
				// The place at index 0 always accepts the card; any other Ablageort needs
				// darfAnlegenFuerAblegen.
				if(aktAblageort.getClass() == Ablageort.class && (UIContext.context.getAblageorte().indexOf(aktAblageort) == 0
						|| darfAnlegenFuerAblegen((Ablageort) aktAblageort, UIContext.context.getAktiveKarte()))){
					tempAblage = aktAblageort;
					gefunden = true;
					break;
				}
				if(aktAblageort.getKarten().size() > 0 && UIContext.context.getAktSpieler().isSchonGezogen()
						&& UIContext.context.getAktSpieler().isSchonRunterGelegt()
						&& UIContext.context.getAktiveKarte().getPruefung().get(aktAblageort).intValue() != -1){
					tempAblage = aktAblageort;
					gefunden = true;
					break;
				}
			}
			if(!gefunden){
				//Karte folgt dem Finger und kehrt in ihren Ursprungsort zurück.
				if(UIContext.context.iszIndexNeuSetzen()){
					UIHelper.setZIndexAlle();
					UIContext.context.getAktiveKarte().setZIndex(1000);
					UIContext.context.getSpGroup().sortChildren();
					UIContext.context.setzIndexNeuSetzen(false);
				}
				Karte tempKarte = UIContext.context.getAktiveKarte();
				tempKarte.setGroesse(1f);
				tempKarte.setRotation(0);
				UIContext.context.getAktiveKarte().setPosition(event.getX() - 42, event.getY() - 64);
				for(Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()){
					aktAblageort.getKarten().remove(UIContext.context.getAktiveKarte());
					aktAblageort.setKartenPositionen(false, UIContext.context.getAktiveKarte());
				}
				UIContext.context.getQuelleOrt().getKarten().add(UIContext.context.getQuelleIndex(), UIContext.context.getAktiveKarte());
				return;
			}
			Ablagemoeglichkeit aktBereichSicher = getAktBereich(event.getX(), event.getY());
			Ablagemoeglichkeit aktBereich = tempAblage;
			if(aktBereich == null){
				aktBereich = aktBereichSicher;
			}
			if(aktBereich.getClass() != Ablageort.class && (aktBereich.getClass() != Abwurfort.class
					|| UIContext.context.getAktiveKarte().getPruefung().get(aktBereich).intValue() == -1)){
				return;
			}
			UIContext.context.setzIndexNeuSetzen(true);
			// A card from the draw pile is only taken when dropped on an Ablageort, a card from
			// the discard pile on any accepted place; either way the player counts as having
			// drawn.
			if(aktBereich.getClass() == Ablageort.class && UIContext.context.getAktiveKarte() == UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte()){
				UIContext.context.setAktiveKarte(UIContext.context.getSpiel().getZiehStapel().zieheKarte());
				UIContext.context.getAktSpieler().setSchonGezogen(true);
			}
			else if(UIContext.context.getAktiveKarte() == UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte()){
				UIContext.context.setAktiveKarte(UIContext.context.getSpiel().getAblageStapel().zieheKarte());
				UIContext.context.getAktSpieler().setSchonGezogen(true);
			}
			// Positions are set first, then every place takes over its new card list.
			setKartenWaehrendBewegung(event, aktBereich, UIContext.context.getAktiveKarte());
			for(Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()){
				aktAblageort.setNeueKarten();
			}
			if(aktBereich.getClass() == Abwurfort.class){
				//Drehung des Fächers je nach Sitzplatz des Spielers, dem der Abwurfort gehört.
				float startDrehen = 0f;
				for(Spieler currSpieler : UIContext.context.getSpiel().getSpielerListe()){
					ArrayList<Abwurfort> aktAbwurforte = UIContext.context.getSpielerAbwurf().get(currSpieler);
					if(aktAbwurforte != null){
						boolean gefundenAbwurf = false;
						for(Abwurfort aktAbwurf : aktAbwurforte){
							if(!aktAbwurf.equals(aktBereich)){
								continue;
							}
							int indexSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(currSpieler);
							switch(indexSpieler){
							case 1:
								startDrehen += 45f;
								break;
							case 3:
								startDrehen -= 45f;
								break;
							default:
								break;
							}
							gefundenAbwurf = true;
							break;
						}
						if(gefundenAbwurf){
							break;
						}
					}
				}
				// The other Abwurforte are laid out again without the active card.
				for(Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()){
					if(aktAblage.getClass() == Abwurfort.class && !aktAblage.equals(aktBereich)){
						aktAblage.setKartenPositionen(false, UIContext.context.getAktiveKarte());
					}
				}
				((Abwurfort) aktBereich).setKartenPositionenAnim(aktBereich.getKarten(), true, 1, true, startDrehen, UIContext.context.getAktiveKarte());
				if(UIContext.context.iszIndexNeuSetzenFaecher()){
					UIHelper.setZIndexAlle();
					UIContext.context.getSpGroup().sortChildren();
					UIContext.context.setzIndexNeuSetzenFaecher(false);
				}
				return;
			}
			UIHelper.setKartenPositionenMove(aktBereich.getClass() == Abwurfort.class, UIContext.context.getAktiveKarte());
			UIHelper.setZIndexAlle();
			UIContext.context.getSpGroup().sortChildren();
		}
	}


	private boolean darfRunterLegen(){
		boolean darf;
		// Laying down needs a drawn card, a first lay-down still to come and at least one card in
		// hand.
		if(!UIContext.context.getAktSpieler().isSchonGezogen()){
			darf = false; 
		}
		else if(UIContext.context.getAktSpieler().isSchonRunterGelegt()){
			darf = false;
		}
		else{
			// Index 0 of the Ablageorte is the hand; it is left out of the check below and must
			// not be empty.
			if(UIContext.context.getAblageorte().get(0).getKarten().size() < 1){
				darf = false;
			}
			else{
				ArrayList<Ablageort> ablageOrte = new ArrayList<Ablageort>();
				//Nur eigene Ablageorte:
				for(Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()){
					if(aktAblage.getClass() == Ablageort.class){
						if(UIContext.context.getAblageorte().indexOf(aktAblage) != 0){
							ablageOrte.add((Ablageort) aktAblage);
						}
					}
				}
				darf = darfRunterLegenHelper(ablageOrte);
				if(ablageOrte.size() > 1 && !darf){
					//Letzter Versuch: Ablageorte vertauschen und es nochmal versuchen.
					Legevariante lege1 = ablageOrte.get(0).legevariante;
					Legevariante lege2 = ablageOrte.get(1).legevariante;
					ablageOrte.get(0).legevariante = lege2;
					ablageOrte.get(1).legevariante = lege1;
					darf = darfRunterLegenHelper(ablageOrte);
				}
			}
		}
		
		return darf;
	}


	private boolean darfRunterLegenHelper(
			ArrayList<Ablageort> ablageOrte) {
		boolean darf = true;
		// The label lets the first failing place end the whole check; an empty list passes.
		zaehleAblageort:
		for(Ablageort aktAblage : ablageOrte){
			Legevariante lege = aktAblage.legevariante;
			// Each place must hold at least as many cards as its Legevariante asks for.
			if(lege.getAnzahl() > aktAblage.getKarten().size()){
				darf = false;
				break zaehleAblageort;
			}
			else{
				if(lege.getClass() == Stapel.class){
					// Every non-joker card must be a WertKarte in the colour of the first
					// WertKarte; any other card type fails.
					if(((Stapel) lege).isFarbenSammeln()){
						WertKarte wertKarte = null;
						for(Karte aktKarte : aktAblage.getKarten()){
							if(aktKarte.getClass() == WertKarte.class){
								wertKarte = (WertKarte) aktKarte;
								break;
							}
						}
						if(wertKarte == null){
							darf = false;
							break zaehleAblageort;
						}
						else{
							for(Karte aktKarte : aktAblage.getKarten()){
								if(aktKarte.getClass() == Joker.class){
									//Es gibt genug Joker.
								}
								else if(aktKarte.getClass() == WertKarte.class && ((WertKarte)aktKarte).getFarbe() == wertKarte.getFarbe()){
									//In der gleichen Farbe
								}
								else{
									darf = false;
									break zaehleAblageort;
								}
							}
							
						}
					}
					else{
						// Every non-joker card must be a WertKarte with the value of the first
						// WertKarte.
						WertKarte wertKarte = null;
						for(Karte aktKarte : aktAblage.getKarten()){
							if(aktKarte.getClass() == WertKarte.class){
								wertKarte = (WertKarte) aktKarte;
								break;
							}
						}
						if(wertKarte == null){
							darf = false;
							break zaehleAblageort;
						}
						else{
							for(Karte aktKarte : aktAblage.getKarten()){
								if(aktKarte.getClass() == Joker.class){
									//Es gibt genug Joker.
								}
								else if(aktKarte.getClass() == WertKarte.class && ((WertKarte)aktKarte).getWert() == wertKarte.getWert()){
									//Mit dem gleichen Wert
								}
								else{
									darf = false;
									break zaehleAblageort;
								}
							}
						}
					}
				}
				else{
					//ist Reihe
					boolean wertKarte = false;
					for(Karte aktKarte : aktAblage.getKarten()){
						if(aktKarte.getClass() == WertKarte.class){
							wertKarte = true;
							break;
						}
					}
					// A row made only of jokers is refused.
					if(!wertKarte){
						darf = false;
						break zaehleAblageort;
					}
					else{
						int alterWert = -1;
						for(Karte aktKarte : aktAblage.getKarten()){
							if(aktKarte.getClass() == Joker.class){
								//Das einfügen eines Jokers vergrößert den Wert, wo die nächste Zahl sein muss.
								if(alterWert == -1){
									//Joker am Anfang.
								}
								else{
									alterWert++;
								}
							}
							else{
								if(alterWert == -1){
									alterWert = ((WertKarte)aktKarte).getWert();
								}
								else{
									if(((WertKarte)aktKarte).getWert() == alterWert + 1){
										alterWert++;
									}
									else{
										darf = false;
										break zaehleAblageort;
									}
								}
							}
						}
						//Die Reihe muss mit den Jokern zwischen 1 und 13 bleiben.
						for(int i = 0; i < aktAblage.getKarten().size(); i++){
							Karte aktKarte = aktAblage.getKarten().get(i);
							if(aktKarte.getClass() == WertKarte.class){
								//Wert minus Index darf nicht kleiner als 1 sein.
								if(((WertKarte)aktKarte).getWert() - i < 1){
									darf = false;
									break zaehleAblageort;
								}
							}
						}
						int j = 0;
						for(int i = aktAblage.getKarten().size() - 1; i >= 0; i--){
							Karte aktKarte = aktAblage.getKarten().get(i);
							if(aktKarte.getClass() == WertKarte.class){
								//Wert plus umgekehrter Index darf nicht größer als 13 sein.
								if(((WertKarte)aktKarte).getWert() + j > 13){
									darf = false;
									break zaehleAblageort;
								}
							}
							j++;
						}
					}
				}
			}
		}
		return darf;
	}


	/**
	 * Spielt die Aussetzen-Animation ab, setzt den Zielspieler aus und
	 * meldet den Zug an Server bzw. Client.
	 */
	private void doAnimationAussetzen(final Spieler aktSpieler,
			final int opfer, final Karte aussetzen) {
		// ##### Netzwerkkommunikation: Server zum Senden vorbereiten
		if (darfMachen()) {

			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("AUSSETZEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setZielSpieler(UIContext.context.getSpiel()
					.getSpielerListe().get(opfer));
			ueberMehr.setAktKarte(aussetzen);
			ueberMehr.setSpielID(UIContext.context.getSpielID());

			// Hier wird der Localplayer der HostPlayer
			ueberMehr.setDeviceID(UIContext.context.getSpiel()
					.getSpielerListe().get(0).getClientID());

			// The host announces the move before the animation starts. A client only sends it from
			// the finish handler.
			this.serverSenden(ueberMehr);

			// WECHSEL is only sent while the current player still holds more than one card. With
			// exactly one card left, the Aussetzen card empties the hand, and the finish handler
			// ends the round instead of passing the turn.
			if (darfMachen()
					&& UIContext.context.getAktSpieler().getHandKarten().size() > 1) {
				UebergabeMehrspieler ueberMehr1 = new UebergabeMehrspieler();
				ueberMehr1.setBefehl("WECHSEL");
				ueberMehr1.setAktSpieler(this.getNaechsterSpieler(UIContext.context
						.getSpiel().getSpielerListe().get(0)));
				ueberMehr1.setSpielID(UIContext.context.getSpielID());

				// Hier wird der Localplayer der HostPlayer
				ueberMehr1.setDeviceID(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getClientID());
				this.serverSenden(ueberMehr1);
			}

		}

		// This is cleared again in the finish handler only when the current player's hand is
		// empty.
		UIContext.context.setAnimation(true);

		// This assumes four players: list indices 1 to 3 are the opponents, and avatars are looked
		// up by player name.
		Sprite sp1 = this.availableAvatars.get(UIContext.context.getSpiel()
				.getSpielerListe().get(1).getName());
		Sprite sp2 = this.availableAvatars.get(UIContext.context.getSpiel()
				.getSpielerListe().get(2).getName());
		Sprite sp3 = this.availableAvatars.get(UIContext.context.getSpiel()
				.getSpielerListe().get(3).getName());

		float zielY = 0;
		// This places the sprite vertically centred, for example (480 / 2) - (70 / 2) = 205 for a
		// 480 high camera and a 70 high avatar.
		float quelleY = UIConstants.CAMERA_HEIGHT / 2f
				- this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(1)
								.getName()).getHeight() / 2;

		// The avatars shrink from double size to 0.65 while moving to y = 0. The end scale matches
		// the resting scale set again in the finish handler.
		ParallelEntityModifier parAnim = new ParallelEntityModifier(
				new ScaleModifier(kurz, 2f, 0.65f), new MoveYModifier(kurz,
						quelleY, zielY));

		parAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					final IModifier<IEntity> pModifier, final IEntity pItem) {

				// The played card is parked off screen before it is removed from its storage place
				// and the hand.
				aussetzen.setPosition(-100, -100);

				XTreme10UIActivity.this.aussetzKarte = null;

				// Only card sprites still attached to the sprite group are shown again. Detached
				// sprites keep their visibility.
				for (Karte aktKarte : Util.getAlleKarten()) {
					if (aktKarte.getSprite() != null) {
						if (UIContext.context.getSpGroup().getChildIndex(
								aktKarte.getSprite()) != -1) {
							aktKarte.getSprite().setVisible(true);
						}
					}
				}

				XTreme10UIActivity.this.abwurfbutton.setVisible(false);
				XTreme10UIActivity.this.scheinAblagestapel.setVisible(false);
				XTreme10UIActivity.this.scheinZiehstapel.setVisible(false);

				XTreme10UIActivity.this.spieler1Aussetzen.setVisible(false);
				XTreme10UIActivity.this.spieler2Aussetzen.setVisible(false);
				XTreme10UIActivity.this.spieler3Aussetzen.setVisible(false);

				XTreme10UIActivity.this.availableAvatars.get(
						XTreme10UIActivity.this.myAvatar).setVisible(true);
				availableAvatarsSchein.get(XTreme10UIActivity.this.myAvatar)
				.setVisible(false);
				XTreme10UIActivity.this.meinname.setVisible(true);

				// Phasenkarten des lokalen Spielers anzeigen
				int index = UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
								.get(0).getPhase()) + 1;

				Sprite linksSprite = null;
				Sprite rechtsSprite = null;

				switch (index) {
				case 1:
					linksSprite = XTreme10UIActivity.this.drilling;
					rechtsSprite = XTreme10UIActivity.this.viererfolge;
					break;
				case 2:
					linksSprite = XTreme10UIActivity.this.drilling;
					rechtsSprite = XTreme10UIActivity.this.vierling;
					break;
				case 3:
					linksSprite = XTreme10UIActivity.this.vierling;
					rechtsSprite = XTreme10UIActivity.this.viererfolge;
					break;
				case 4:
					linksSprite = XTreme10UIActivity.this.viergleichefarbe;
					rechtsSprite = XTreme10UIActivity.this.fuenferfolge;
					break;
				case 5:
					linksSprite = XTreme10UIActivity.this.achterfolge;
					rechtsSprite = null;
					break;
				case 6:
					linksSprite = XTreme10UIActivity.this.vierling;
					rechtsSprite = XTreme10UIActivity.this.vierling2;
					break;
				case 7:
					linksSprite = XTreme10UIActivity.this.neunerfolge;
					rechtsSprite = null;
					break;
				case 8:
					linksSprite = XTreme10UIActivity.this.siebengleichefarbe;
					rechtsSprite = null;
					break;
				case 9:
					linksSprite = XTreme10UIActivity.this.drilling;
					rechtsSprite = XTreme10UIActivity.this.fuenferfolge;
					break;
				case 10:
					linksSprite = XTreme10UIActivity.this.fuenfling;
					rechtsSprite = XTreme10UIActivity.this.drilling;
					break;
				}

				// Phase sprites stay hidden once the local player has laid down.
				linksSprite.setVisible(!UIContext.context.getSpiel()
						.getSpielerListe().get(0).isSchonRunterGelegt());

				if (rechtsSprite != null) {
					rechtsSprite.setVisible(!UIContext.context
							.getSpiel().getSpielerListe().get(0)
							.isSchonRunterGelegt());
				}

				XTreme10UIActivity.this.speakerSprite.setVisible(true);

				// Avatare der Mitspieler auf ihre Ausgangsposition zuruecksetzen
				XTreme10UIActivity.this.availableAvatars
						.get(UIContext.context.getSpiel().getSpielerListe()
								.get(1).getName()).setPosition(37.5f, 0);
				XTreme10UIActivity.this.availableAvatars
				.get(UIContext.context.getSpiel().getSpielerListe()
						.get(1).getName()).setScale(0.65f);
				XTreme10UIActivity.this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(2)
								.getName()).setPosition(
										UIConstants.CAMERA_WIDTH / 2f - 32.5f, 0);
				XTreme10UIActivity.this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(2)
								.getName()).setScale(0.65f);
				XTreme10UIActivity.this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(3)
								.getName()).setPosition(
										UIConstants.CAMERA_WIDTH - 70 - 32.5f, 0);
				XTreme10UIActivity.this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(3)
								.getName()).setScale(0.65f);

				// The card is taken off the storage place it lies on, if any, before it leaves the
				// hand.
				Ablagemoeglichkeit alteAblage = XTreme10UIActivity.this
						.getAblageortWoAktiveKarteLiegtFuerAussetzen(aussetzen);

				if (alteAblage != null) {
					alteAblage.getKarten().remove(
							alteAblage.getKarten().indexOf(aussetzen));
				}

				Spieler zielSpieler = UIContext.context.getSpiel()
						.getSpielerListe().get(opfer);

				UIContext.context
				.getSpiel()
				.getSpielerListe()
				.get(0)
				.abwerfenKarte(
						UIContext.context.getSpiel().getSpielerListe()
						.get(0).getHandKarten()
						.indexOf(aussetzen));

				aussetzen.setInScene(false);

				zielSpieler.setAussetzen(true);

				// opfer is the list index of the skipped opponent (1 to 3), and its face-down
				// Aussetzen marker is shown.
				switch (opfer) {
				case 1:
					XTreme10UIActivity.this.spieler1ScheinAussetzenBack
					.setVisible(true);
					break;
				case 2:
					XTreme10UIActivity.this.spieler2ScheinAussetzenBack
					.setVisible(true);
					break;
				case 3:
					XTreme10UIActivity.this.spieler3ScheinAussetzenBack
					.setVisible(true);
					break;
				}

				UIHelper.zeichneAlles(false, null, XTreme10UIActivity.this.IDDQD);

				// On the host or offline: an empty hand ends the round, otherwise the opponent at
				// index 1 starts its AI turn.
				if (darfMachen() ) {
					if (UIContext.context.getAktSpieler().getHandKarten()
							.size() == 0) {
						UIContext.context.setAnimation(false);
						UIContext.context.getSpiel().getSpielerListe().get(0)
						.setSchonGezogen(false);
						UIContext.context.setAktiveKarte(null);
						XTreme10UIActivity.this.abwurfbutton.setVisible(false);
						// ##### Netzwerkkommunikation: Server bereitet
						// Runde neu vor
						if (!multiplayer
								|| (multiplayer && server == true)) {
							XTreme10UIActivity.this.doRundeBeendet();
						}
					} else {
						UIContext.context.setAnimation(true);

						XTreme10UIActivity.this.scheinAblagestapel
						.setVisible(false);
						XTreme10UIActivity.this.scheinZiehstapel
						.setVisible(false);

						UIContext.context.setAktiveKarte(null);

						XTreme10UIActivity.this.abwurfbutton.setVisible(false);

						Spieler naechsterSpieler = UIContext.context
								.getSpiel().getSpielerListe().get(1);

						machWasKI(naechsterSpieler);
					}

				} else {
					// ##### Netzwerkkommunikation: Bereitet Daten fuer den
					// Server vor
					UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
					ueberMehr.setBefehl("AUSSETZEN");
					ueberMehr
					.setAktSpieler(UIContext.context.getSpiel()
							.getSpielerListe().get(0));
					ueberMehr.setZielSpieler(UIContext.context.getSpiel()
							.getSpielerListe().get(opfer));
					ueberMehr.setAktKarte(aussetzen);
					ueberMehr.setSpielID(UIContext.context
							.getSpielID());
					ueberMehr
					.setDeviceID(UIContext.context.getSpiel()
							.getSpielerListe().get(0).getClientID());

					XTreme10UIActivity.this.clientSenden(ueberMehr);

				}

				// The active card is cleared on every path, including the client path.
				UIContext.context.setAktiveKarte(null);

			}
		});

		sp1.registerEntityModifier(parAnim);
		// Each entity needs its own modifier instance, so sp1 runs the original and every other
		// sprite gets a deep copy. The finish handler is attached to the original that runs on
		// sp1.
		sp2.registerEntityModifier(parAnim.deepCopy());
		sp3.registerEntityModifier(parAnim.deepCopy());
		this.spieler1Aussetzen.registerEntityModifier(parAnim.deepCopy());
		this.spieler2Aussetzen.registerEntityModifier(parAnim.deepCopy());
		this.spieler3Aussetzen.registerEntityModifier(parAnim.deepCopy());

	}


	// ===========================================================
	// Methods
	// ===========================================================

	private void doActionUp(TouchEvent event) {
		// The release first runs the move handling, so the checks below see the state it leaves.
		doActionMove(event);

		// AktiveKarte
		Karte aktiveKarte = UIContext.context.getAktiveKarte();
		
		// Wenn Grosser Abwurf -> between rounds springt an
		if (UIContext.context.getGrosserAbwurf() != null) {
			// A pending big discard only queues an AnimContext and clears the flag; nothing else
			// of this release is handled.
			AnimContext neueAnimation = new AnimContext(this);
			animationen.add(neueAnimation);
			UIContext.context.setGrosserAbwurf(null);
		} else {
			// Aussetzen anzeigen
			if (aussetzKarte != null && UIContext.context.isAnimation() == false) {
				// -1 means no opponent's head was hit.
				int indexSpielerAussetzen = welcherSpielerAussetzenKopf(event);

				// Releasing off every head, or on a player who already skips, cancels the skip
				// selection and restores the normal table view.
				if (indexSpielerAussetzen == -1
						|| UIContext.context.getSpiel().getSpielerListe().get(indexSpielerAussetzen).isAussetzen() == true) {
					aussetzKarte = null;
					// Only cards whose sprite is currently a child of the sprite group are shown
					// again, since getChildIndex gives -1 for the rest.
					for (Karte aktKarte : Util.getAlleKarten()) {
						if (aktKarte.getSprite() != null
								&& UIContext.context.getSpGroup().getChildIndex(
										aktKarte.getSprite()) != -1) {
							aktKarte.getSprite().setVisible(true);
						}
					}
					abwurfbutton.setVisible(darfRunterLegen());
					scheinAblagestapel.setVisible(true);
					spieler1Aussetzen.setVisible(false);
					spieler2Aussetzen.setVisible(false);
					spieler3Aussetzen.setVisible(false);
					availableAvatars.get(myAvatar).setVisible(true);
					availableAvatarsSchein.get(myAvatar).setVisible(true);
					meinname.setVisible(true);

					// index is the 1-based phase number of player 0: the phase at list position 0
					// gives 1, showing drilling left and viererfolge right. Phases 5, 7 and 8 have
					// only a left hint, so rechtsSprite stays null.
					int index = UIContext.context.getSpiel().getPhasen()
							.indexOf(UIContext.context.getSpiel().getSpielerListe()
									.get(0).getPhase()) + 1;
					Sprite linksSprite = null;
					Sprite rechtsSprite = null;
					switch (index) {
					case 1:
						linksSprite = drilling;
						rechtsSprite = viererfolge;
						break;
					case 2:
						linksSprite = drilling;
						rechtsSprite = vierling;
						break;
					case 3:
						linksSprite = vierling;
						rechtsSprite = viererfolge;
						break;
					case 4:
						linksSprite = viergleichefarbe;
						rechtsSprite = fuenferfolge;
						break;
					case 5:
						linksSprite = achterfolge;
						break;
					case 6:
						linksSprite = vierling;
						rechtsSprite = vierling2;
						break;
					case 7:
						linksSprite = neunerfolge;
						break;	
					case 8:
						linksSprite = siebengleichefarbe;
						break;	
					case 9:
						linksSprite = drilling;
						rechtsSprite = fuenferfolge;
						break;									
					case 10:
						linksSprite = fuenfling;
						rechtsSprite = drilling;
						break;
					}
					linksSprite.setVisible(!UIContext.context.getSpiel().getSpielerListe().get(0).isSchonRunterGelegt());
					if(rechtsSprite != null) {
						rechtsSprite.setVisible(!UIContext.context.getSpiel().getSpielerListe().get(0).isSchonRunterGelegt());					
					}
					
					speakerSprite.setVisible(true);

					// The avatars of players 1 to 3 go along the top edge at scale 0.65, at x =
					// 37.5, CAMERA_WIDTH/2 - 32.5 and CAMERA_WIDTH - 102.5. This needs at least
					// four players, each with an avatar keyed by name.
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(1).getName()).setPosition(37.5f, 0);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(1).getName()).setScale(0.65f);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(2).getName()).setPosition(
							UIConstants.CAMERA_WIDTH / 2.0f - 32.5f, 0);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(2).getName()).setScale(0.65f);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(3).getName()).setPosition(
							UIConstants.CAMERA_WIDTH - 70 - 32.5f, 0);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(3).getName()).setScale(0.65f);

				} else {
					// Gültigen Spieler getroffen -> aussetzen lassen
					doAnimationAussetzen(UIContext.context.getSpiel().getSpielerListe().get(0),
							indexSpielerAussetzen, aussetzKarte);
					// Returning here skips the discard-button refresh and the final reset of the
					// active card.
					return;
				}
			}

			if (aktiveKarte != null && UIContext.context.isAnimation() == false) {
				// 1. Karte vom Ablage- oder Ziehstapel ziehen
				if (UIContext.context.isGeklickt()
						&& (aktiveKarte == UIContext.context.getSpiel().getAblageStapel()
								.zeigeObersteKarte() || aktiveKarte == UIContext.context.getSpiel()
								.getZiehStapel().zeigeObersteKarte())) {
					// Kartenpuls stoppen
					Karte checkKarte = aktiveKarte;
					if (checkKarte == UIContext.context.getSpiel()
							.getAblageStapel().zeigeObersteKarte()
							|| checkKarte == UIContext.context.getSpiel()
									.getZiehStapel().zeigeObersteKarte()) {
						// The discard pile can be empty, so its top is checked before its pulse is
						// removed; the draw pile is expected to have a top card.
						if(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte() != null){
							UIContext.context.getSpiel().getAblageStapel()
								.zeigeObersteKarte().getSprite()
								.unregisterEntityModifier(karte2Pulse);
						}
						
						UIContext.context.getSpiel().getZiehStapel()
								.zeigeObersteKarte().getSprite()
								.unregisterEntityModifier(karte1Pulse);

						// As host (darfMachen), the action goes to serverSenden in player 0's
						// name. As a client it goes to clientSenden, with the acting player
						// resolved from iniObj's own index through the shift mapping.
						if(darfMachen()){
							UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
							ueberMehr.setBefehl("ZIEHEN");
							ueberMehr
							.setAktSpieler(UIContext.context.getSpiel().getSpielerListe().get(0));
							ueberMehr.setAktKarte(aktiveKarte);						
						
							ueberMehr.setSpielID(UIContext.context.getSpielID());
							ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
							serverSenden(ueberMehr);
						}else{
							UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
							ueberMehr.setBefehl("ZIEHEN");
							ueberMehr
							.setAktSpieler(UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(iniObj.getIchIndex()));
							ueberMehr.setAktKarte(aktiveKarte);
							ueberMehr.setSpielID(UIContext.context.getSpielID());
							ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
							
							clientSenden(ueberMehr);						
						}
						
						
						Karte aktKarte;
						if (aktiveKarte == UIContext.context.getSpiel()
								.getAblageStapel().zeigeObersteKarte()) {
							aktKarte = UIContext.context.getSpiel().getAblageStapel()
									.zieheKarte();
							UIContext.context.getAblageorte().get(0).getKarten().add(aktKarte);
							UIContext.context.getAktSpieler().getGezogeneKarten().add(aktKarte);
						} else {
							aktKarte = UIContext.context.getSpiel().getZiehStapel()
									.zieheKarte();
							UIContext.context.getAblageorte().get(0).getKarten().add(aktKarte);
							// When the card comes from the draw pile, the discard-pile top that
							// was not taken is recorded among the active player's discarded cards.
							if (UIContext.context.getSpiel().getAblageStapel()
									.zeigeObersteKarte() != null) {
								UIContext.context.getAktSpieler()
										.getWeggeworfeneKarten()
										.add(UIContext.context.getSpiel()
												.getAblageStapel()
												.zeigeObersteKarte());
							}

						}

						UIContext.context.getAktSpieler().aufnehmenKarte(aktKarte);
						UIContext.context.getAktSpieler().setSchonGezogen(true);
						UIContext.context.setPulse(false);

						// Beide Stapel neu zeichnen
						UIHelper.setAblageUndZiehstapelPositionen();
						
						if (!UIContext.context.getAktSpieler().isSchonRunterGelegt()) {
							abwurfbutton.setVisible(darfRunterLegen());							
						}
						scheinZiehstapel.setVisible(false);

						Karte currKarte = aktiveKarte;
						currKarte.setPosition(
								UIHelper.getHandXr() - 85,
								UIHelper.getHandY());
						currKarte.setGroesse(0);
						currKarte.setRotationsZentrum(
								42.5f,
								64);
						// The drawn card starts at scale 0 and rotated 180. The 0.25 s animation
						// scales it 0 to 1 and turns it 180 to 360, so it ends upright at full
						// size.
						currKarte.setRotation(180);

						// Karte nach vorne
						currKarte.setZIndex(1000);
						UIContext.context.getSpGroup().sortChildren();
						currKarte.setSichtbar(true);

						// isAnimation blocks further touch handling until the listener clears it.
						UIContext.context.setAnimation(true);

						ParallelEntityModifier parAnim = new ParallelEntityModifier(
								new ScaleModifier(0.25f, 0, 1), new RotationModifier(
										0.25f, 180, 360));

						parAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								UIContext.context.setAktiveKarte(null);
								UIContext.context.setAnimation(false);
								UIHelper.setHandPositionen((Ablageort) UIContext.context.getAblageorte().get(0), null);
								UIHelper.setAblageUndZiehstapelPositionen();
								UIHelper.setZIndexStapel(UIContext.context.getAblageorte().get(0));
								UIContext.context.getSpGroup().sortChildren();
							}
						});
						currKarte.getSprite().registerEntityModifier(parAnim);
					}
				}
				// Sonst mochte ich irgendwo dran rum
				else {
					// Ziel-Stapel ermitteln
					Ablagemoeglichkeit legeAufStapel = legeAufStapel2(event, aktiveKarte);
					Karte aktuelleKarte = aktiveKarte;
					// A drop is accepted only if all of these hold. The card is not the draw-pile
					// top and a target was hit. A skip card may only be played before drawing. The
					// target is the own hand (location index 0), another Ablageort that
					// darfAnlegenFuerAblegen allows, or a non-empty Abwurfort. An Abwurfort also
					// needs the player to have drawn and laid down, and the card's Pruefung entry
					// for it must not be -1.
					if (
							// Nicht die oberste Karte des Ziehstapels
							(aktuelleKarte != UIContext.context.getSpiel()
									.getZiehStapel().zeigeObersteKarte())
									&& 
									// Ich muss einen Stapel bzw. einen Spieler getroffen haben,
									// Wenn schon gezogen darf ich keine Aussetzkarte legen
									legeAufStapel != null && ((
											UIContext.context.getSpiel().getSpielerListe().get(0).isSchonGezogen() && aktuelleKarte.getClass() != Aussetzen.class)
											|| UIContext.context.getSpiel().getSpielerListe().get(0).isSchonGezogen() == false
											)
											&& 
										// Mein gemeintes Ziel fängt gefälligst mit A an
										(
											(legeAufStapel.getClass() == Ablageort.class 
											&& (
												(UIContext.context.getAblageorte().indexOf(legeAufStapel) == 0) 
												||
												(UIContext.context.getAblageorte().indexOf(legeAufStapel) != 0 
														&& darfAnlegenFuerAblegen(
													(Ablageort) legeAufStapel,
													aktuelleKarte))
												))
											|| (legeAufStapel.getClass() == Abwurfort.class
												&& legeAufStapel.getKarten().size() > 0
												&& UIContext.context.getAktSpieler().isSchonGezogen() == true
												&& UIContext.context.getAktSpieler().isSchonRunterGelegt() == true
												&& aktuelleKarte.getPruefung().get(
													legeAufStapel) != -1)
												)) {
							
							for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
								aktAblageort.setNeueKarten();
							}
							
							// Karte aus dem entsprechenden Stapel entfernen
							if (legeAufStapel.getKarten() != null && legeAufStapel.getKarten().contains(aktuelleKarte) == false) {								
								for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
									
									aktAblageort.getKarten().remove(aktuelleKarte);
									if (aktAblageort.getClass() == Ablageort.class) {
										aktAblageort = (Ablageort)aktAblageort;
										UIHelper.setHandPositionen((Ablageort) aktAblageort,aktiveKarte);
									} else {
										aktAblageort = (Abwurfort)aktAblageort;
										UIHelper.setAbwurfPositionen((Abwurfort) aktAblageort, false, aktiveKarte);
									}
								}
								
								Ablagemoeglichkeit legeAuf = legeAufStapel;
								legeAuf.getKarten().add(aktuelleKarte);							
								UIHelper.setZIndexStapel(legeAuf);
								UIContext.context.getSpGroup().sortChildren();
							}
							
							// Ausfuehren, wenn ich nicht aussetze
							if (legeAufStapel.getClass() == Abwurfort.class) {
								if(darfMachen()){
									UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
									ueberMehr.setBefehl("ANLEGEN");
									ueberMehr
									.setAktSpieler(UIContext.context.getSpiel().getSpielerListe().get(0));
									ueberMehr.setAktKarte(aktuelleKarte);
									ueberMehr.setAbwurf((Abwurfort) legeAufStapel);
									// setLinks reports whether the card is the first entry in the
									// target's card list.
									if (legeAufStapel.getKarten().get(0).equals(aktuelleKarte)) {
										ueberMehr.setLinks(true);
									}else{
										ueberMehr.setLinks(false);
									}
									ueberMehr.setSpielID(UIContext.context.getSpielID());						
									
									ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
									
									serverSenden(ueberMehr);
								}else{
									UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
									ueberMehr.setBefehl("ANLEGEN");
									ueberMehr
									.setAktSpieler(UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(iniObj.getIchIndex()));
									ueberMehr.setAktKarte(aktuelleKarte);
									ueberMehr.setAbwurf((Abwurfort) legeAufStapel);
									if (legeAufStapel.getKarten().get(0).equals(aktuelleKarte)) {
										ueberMehr.setLinks(true);
									}else{
										ueberMehr.setLinks(false);
									}
									ueberMehr.setSpielID(UIContext.context.getSpielID());						
									
									ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
									
									clientSenden(ueberMehr);
									
								}
								// Logisch
								UIContext.context.getAktSpieler()
										.getHandKarten().remove(aktuelleKarte);

								// Abwurforte drehen
								float startDrehen = 0;
								for (Spieler currSpieler : UIContext.context.getSpiel()
										.getSpielerListe()) {
									ArrayList<Abwurfort> aktAbwurforte = UIContext.context
											.getSpielerAbwurf().get(
													currSpieler);
									if (aktAbwurforte != null) {
										boolean gefundenAbwurf = false;
										for (Abwurfort aktAbwurf : aktAbwurforte) {
											if (aktAbwurf.equals(legeAufStapel)) {
												switch (UIContext.context
														.getSpiel()
														.getSpielerListe()
														.indexOf(currSpieler)) {
												case 1:
													startDrehen = startDrehen + 45;
													break;
												case 3:
													startDrehen = startDrehen - 45;
													break;
												}
												gefundenAbwurf = true;
												break;
											}
										}
										if(gefundenAbwurf){
											break;
										}
									}
								}

								UIContext.context.setAnimation(true);
								FaecherModifier faechAnim = new FaecherModifier(
										mittel,
										1,
										0.65f,
										15,
										10,
										40,
										0,
										startDrehen,
										0,
										legeAufStapel.yOben - 100,
										legeAufStapel.yOben
												- 22.400002f, legeAufStapel.yOben
												- 100 - 40, legeAufStapel.yOben
												- 22.400002f);

								final Ablagemoeglichkeit ablagemoeglichkeit = legeAufStapel;
								faechAnim
										.addModifierListener(new IModifier.IModifierListener<IEntity>() {

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {

												UIContext.context.setAktiveKarte(null);
												UIHelper.setKartenPositionen(
														false, null);
												UIHelper.setZIndexStapel(ablagemoeglichkeit);
												UIContext.context.getSpGroup()
														.sortChildren();
												UIContext.context.setAnimation(false);

											}

										});
								legeAufStapel = (Abwurfort) legeAufStapel;
								faechAnim.abwurf = (Abwurfort) legeAufStapel;
								faechAnim.aktiveKarte = aktiveKarte;
								UIContext.context.getmMainScene().registerEntityModifier(
										faechAnim);
							} 
							else {
								// Drops on an Ablageort send no message and only redraw the table.
								UIContext.context.setAktiveKarte(null);
								UIHelper.zeichneAlles(false, null, IDDQD);
							}
						} else {
							// Wenn ich bereits gezogen habe und die Karte in
							// meiner Hand liegt -> abwerfen
							boolean karteVonSpieler = false;
							// A card is discarded only when its current location is known, it was
							// dropped within reach of the discard pile, the player has already
							// drawn, and it is not a skip card. karteVonSpieler records this so
							// the end of the animation can advance the turn.
							if (getAblageortWoAktiveKarteLiegt(aktiveKarte) != null && (Kartenstapel.isInAblageReichweite(aktiveKarte) && UIContext.context.getAktSpieler().isSchonGezogen()
									&& aktiveKarte.getClass() != Aussetzen.class)) {
								// # In Ablagestapel
								UIContext.context.getAktSpieler().getWeggeworfeneKarten()
										.add(aktiveKarte);
								UIContext.context.getSpiel()
										.getAblageStapel()
										.legeKarte(
												getAblageortWoAktiveKarteLiegt(
														aktiveKarte)
														.getKarten()
														.remove(getAblageortWoAktiveKarteLiegt(aktiveKarte)
																.getKarten()
																.indexOf(
																		aktiveKarte)));
								// # Hand
								UIContext.context.getAktSpieler().getHandKarten()
										.remove(aktiveKarte);

								karteVonSpieler = true;
							}

							// Nun wieder zurücksetzen
							if (aktiveKarte != UIContext.context.getSpiel()
									.getAblageStapel().zeigeObersteKarte()
									&& aktiveKarte != UIContext.context.getSpiel()
											.getZiehStapel()
											.zeigeObersteKarte()) {
								// Hinweise anzeigen, wenn die Karte auf einem
								// fremden Ablageort losgelassen wurde
								if(aktiveKarte.getClass() != Aussetzen.class){
									// A release over another player's non-empty location shows a
									// hint: draw first if not yet drawn, or finish the step with
									// 10 or more hand cards. The first such location hit ends the
									// search.
									for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()) {
										boolean gefunden = false;
										for (Ablageort currAblage : UIContext.context.getAblageOrteDesSpielers()) {
											if (currAblage.equals(aktAblage)) {
												gefunden = true;
												break;
											}
										}
										if (!gefunden) {
											if (aktAblage.getKarten().size() > 0) {
												if (aktAblage.isInAblageort(event)) {
													if (UIContext.context.getSpiel().getSpielerListe()
															.get(0).isSchonGezogen() == false) {
														toast(getString(R.string.TipDrawCard));
														break;
													} else if(UIContext.context.getSpiel().getSpielerListe()
															.get(0).getHandKarten().size() >= 10){
														toast(getString(R.string.TipFinishStep));
														break;
													}
													break;
												}
											}
										}
									}
								}

								
								Ablagemoeglichkeit tempAblage = getAblageortWoAktiveKarteLiegt(aktiveKarte);

								UIContext.context.setAnimation(true);
								// The card returns to the active hand slot in kurz seconds; on
								// finish its y snaps to its location's y.
								MoveModifier moveAnim = new MoveModifier(
										kurz,
										aktiveKarte.getX(),
										UIContext.context.getAktiveHandKarteX(),
										aktiveKarte.getY(),
										UIContext.context.getAktiveHandKarteY());
								moveAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										Karte currKarte = aktiveKarte;
										currKarte.setPosition(
												UIContext.context.getAktiveHandKarteX(),
												tempAblage.getY());
										UIContext.context.setAktiveKarte(null);
										UIContext.context.setAnimation(false);
										if (tempAblage.getClass() == Abwurfort.class) {
											UIHelper.setAbwurfPositionen(
													(Abwurfort)tempAblage,
													false,
													null);
										} else {
											UIHelper.setHandPositionen(
													(Ablageort)tempAblage,null);
										}
										UIHelper.setZIndexStapel(tempAblage);
										UIContext.context.getSpGroup()
										.sortChildren();
									}
								});
								aktiveKarte.getSprite().registerEntityModifier(
										moveAnim);

							} else {
								availableAvatarsSchein.get(myAvatar).setVisible(
										false);

								// Animationen
								// Position ist Anfangs Position
								float quellX = UIHelper.getZiehstapelX();
								if (aktiveKarte == UIContext.context.getSpiel()
										.getAblageStapel().zeigeObersteKarte()) {
									quellX = UIHelper.getAblagestapelX();
								}
								float ablagestapelY = UIHelper.getZiehstapelY();
								if (aktiveKarte == UIContext.context.getSpiel()
										.getAblageStapel().zeigeObersteKarte()) {
									ablagestapelY = UIHelper
											.getAblagestapelY();
								}

								// Bewegung der Karte

								UIContext.context.setAnimation(true);
								ParallelEntityModifier parAnim = new ParallelEntityModifier(
										new ScaleModifier(kurz,aktiveKarte.getGroesse(), 0.75f), 
										new MoveModifier(
										kurz,
										aktiveKarte.getX(),
										quellX,
										aktiveKarte.getY(),
										ablagestapelY));

								// Final copies are needed because quellX and ablagestapelY are
								// reassigned above but read inside the listener.
								final float f = quellX;
								final float quellY = ablagestapelY;
								final boolean z = karteVonSpieler;
								parAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

										// Levels neu setzen
										Karte currKarte = aktiveKarte;
										currKarte.setPosition(f, quellY);
										currKarte.setGroesse(0.75f);
										UIHelper.setZIndexAbZiehStapel(
												UIContext.context.getSpiel().getAblageStapel());
										UIContext.context.getSpGroup()
												.sortChildren();
										// ABWERFEN is sent only after the fly animation ends. The
										// host then also sends WECHSEL to pass the turn, unless
										// the active hand is empty and the round is over.
										if(darfMachen()){
											UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
											ueberMehr.setBefehl("ABWERFEN");
											ueberMehr
											.setAktSpieler(UIContext.context.getSpiel().getSpielerListe().get(0));
											ueberMehr.setAktKarte(aktiveKarte);						
										
											ueberMehr.setSpielID(UIContext.context.getSpielID());						
											
											ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
											
											serverSenden(ueberMehr);
											
											// Zug weiterschalten
											if(darfMachen() && UIContext.context.getAktSpieler().getHandKarten().size() > 0) {
												UebergabeMehrspieler ueberMehr1 = new UebergabeMehrspieler();
												ueberMehr1.setBefehl("WECHSEL");
												ueberMehr1.setAktSpieler(getNaechsterSpieler(UIContext.context.getSpiel().getSpielerListe().get(0)));						
									
												ueberMehr1.setSpielID(UIContext.context.getSpielID());									
												
												ueberMehr1.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
									
												serverSenden(ueberMehr1);
											}
										}else{
											UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
											ueberMehr.setBefehl("ABWERFEN");
											ueberMehr
											.setAktSpieler(UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(iniObj.getIchIndex()));
											ueberMehr.setAktKarte(aktiveKarte);						
										
											ueberMehr.setSpielID(UIContext.context.getSpielID());						
											
											ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
											
											clientSenden(ueberMehr);
										}
										
										UIHelper.zeichneAlles(false, aktiveKarte, IDDQD);
										// z is false when a pile top was only put back, so input
										// is simply unlocked. Otherwise, an empty hand ends the
										// round, with isAnimation left true so input stays
										// blocked. doRundeBeendet runs only in single player or on
										// the server. With cards left, input stays locked while
										// machWasKI plays player 1.
										if (!z) {
											UIContext.context.setAktiveKarte(null);
											UIContext.context.setAnimation(false);
										} else {
											if(UIContext.context.getAktSpieler().getHandKarten().size() == 0){												
												UIContext.context.setAnimation(true);
												UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
												UIContext.context.setAktiveKarte(null);
												abwurfbutton.setVisible(false);
												if(multiplayer == false || (multiplayer == true && server == true)){
													doRundeBeendet();												
												}
											}else{
												UIContext.context.setAnimation(true);
												scheinAblagestapel.setVisible(false);
												scheinZiehstapel.setVisible(false);
												UIContext.context.setAktiveKarte(null);
												abwurfbutton.setVisible(false);
												Spieler naechsterSpieler = UIContext.context.getSpiel().getSpielerListe().get(1);
												
												machWasKI(naechsterSpieler);
											}
										}
									}
								});
								aktiveKarte.getSprite().registerEntityModifier(
										parAnim);
							}
						}
				}
			}

			// für Mein Spieler
			if (UIContext.context.getAktSpieler().isSchonRunterGelegt() == false && UIContext.context.isAnimation() == false) {
				abwurfbutton.setVisible(darfRunterLegen());
			}

			UIContext.context.setAktiveKarte(null);
		}
	}


	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

		// While dealing or after the game ends, touches are swallowed. Returning true still marks
		// the event as consumed.
		if( austeilenAktiv || spielBeendet || austeilenAktiv)
			return true;

		// All handling is deferred to the engine's update thread, so the flags below are read and
		// written there, not on the UI thread.
		this.runOnUpdateThread( new Runnable() {
			public void run() {
				// A press arms the speaker only when it lands on the speaker, no card is being
				// dragged and the round is still running. Any other press disarms it.
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN ) {
					if( !rundeBeendet ) {
						if( UIContext.context.getAktiveKarte() == null ) {
							if( lautsprecherGeklickt( pSceneTouchEvent ) ) {
								lautsprecherGeklickt = true;
							}
							else {
								lautsprecherGeklickt = false;
							}
						}
						else {
							lautsprecherGeklickt = false;
						}
					}
					else {
						lautsprecherGeklickt = false;
					}
					doActionDown( pSceneTouchEvent );
				}
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE ) {
					doActionMove( pSceneTouchEvent );
				}
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP ) {
					// The audio toggle needs both press and release on the speaker; dragging a
					// card off the speaker never toggles it.
					if( lautsprecherGeklickt( pSceneTouchEvent ) && lautsprecherGeklickt == true && UIContext.context.getAktiveKarte() == null && !rundeBeendet ) {
						if( isAudioVisible )
							setAudioVidible( false );
						else
							setAudioVidible( true );
					}

					doActionUp( pSceneTouchEvent );
				}
			}
		} );

		return true;
	}


	/**
	 * Inclusive bounds test against the sprite's size multiplied by its scale.
	 */
	private boolean lautsprecherGeklickt( final TouchEvent pSceneTouchEvent ) {

		if( pSceneTouchEvent.getX() >= speakerSprite.getX() && pSceneTouchEvent.getX() <= speakerSprite.getX()
		        + speakerSprite.getWidth() * speakerSprite.getScaleX() ) {

			if( pSceneTouchEvent.getY() >= speakerSprite.getY() && pSceneTouchEvent.getY() <= speakerSprite.getY()
			        + speakerSprite.getHeight() * speakerSprite.getScaleY() ) {

				return true;
			}
		}

		return false;
	}

	
	// With ten hand cards the needed cards follow from the player's phase,
	// otherwise from the cards that fit onto the filled discard places.
	private ArrayList<Karte> welcheKartenBraucheIch(Spieler aktSpieler){
		
		ArrayList<Karte> gesuchteKarten = new ArrayList<Karte>();
		
		// The phase-based guess applies only with exactly ten hand cards.
		if(aktSpieler.getHandKarten().size() == 10){

			ArrayList<Karte> tempListeSortiert = Util.sortWertKarten(aktSpieler.getHandKarten());

			// Counts per value 1..13 at index value-1, so two sevens give zahlen[6] == 2. Every
			// card in the sorted list is cast to WertKarte; a value outside 1..13 throws.
			int[] zahlen = new int[13];

			for(Karte aktKarte : tempListeSortiert)
				zahlen[(((WertKarte)aktKarte).getWert())-1]++;

			if(aktSpieler.getPhase().getLegevarianten().size() == 1){

				if(aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class){
					
					// A stack by value wants every card of each value already held.
					if(!((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln()){
						for(int i=0;i<zahlen.length;i++){

							if(zahlen[i] > 0){
								
								for(Karte aktKarte : Util.getAlleKarten()){
									if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
										gesuchteKarten.add(aktKarte);
								}
							}
						}
					}
					else{
						
						// A colour stack wants every card of each colour already held.
						int gruen = 0;
						int lila = 0;
						int gelb = 0;
						int rot = 0;
						
						for(Karte aktKarte : tempListeSortiert)
							if(aktKarte.getClass() == WertKarte.class)
								if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
									gruen++;
								else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
									lila++;
								else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
									gelb++;
								else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
									rot++;
						
						for(Karte aktKarte : Util.getAlleKarten())
							if(aktKarte.getClass() == WertKarte.class)
								if(gruen > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
									gesuchteKarten.add(aktKarte);
								else if(lila > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
									gesuchteKarten.add(aktKarte);
								else if(gelb > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
									gesuchteKarten.add(aktKarte);
								else if(rot > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
									gesuchteKarten.add(aktKarte);
					}
					
					return gesuchteKarten;
				}
				else{

					// A single variant other than a Stapel wants only the values missing from the
					// hand.
					for(int i=0;i<zahlen.length;i++){
						
						if(zahlen[i] == 0){
							
							for(Karte aktKarte : Util.getAlleKarten()){
								if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
									gesuchteKarten.add(aktKarte);
							}
						}
					}

					return gesuchteKarten;
				}
			}
			else if(aktSpieler.getPhase().getLegevarianten().get(0).getClass() == aktSpieler.getPhase().getLegevarianten().get(1).getClass()){

				if(aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Strasse.class){

					for(int i=0;i<zahlen.length;i++){

						// With two runs, values held at most once are wanted, since each run needs
						// its own copy.
						if(zahlen[i] <= 1){

							for(Karte aktKarte : Util.getAlleKarten()){
								if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
									gesuchteKarten.add(aktKarte);
							}
						}
					}

					return gesuchteKarten;
				}
				else{
					
					// Both variants share a class that is not Strasse, so both are cast to Stapel.
					if(((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() || ((Stapel)aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln()){
						
						if(((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() && ((Stapel)aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln()){
							
							int gruen = 0;
							int lila = 0;
							int gelb = 0;
							int rot = 0;
							
							for(Karte aktKarte : tempListeSortiert)
								if(aktKarte.getClass() == WertKarte.class)
									if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										gruen++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										lila++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										gelb++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										rot++;
							
							for(Karte aktKarte : Util.getAlleKarten())
								if(aktKarte.getClass() == WertKarte.class)
									if(gruen > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										gesuchteKarten.add(aktKarte);
									else if(lila > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										gesuchteKarten.add(aktKarte);
									else if(gelb > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										gesuchteKarten.add(aktKarte);
									else if(rot > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										gesuchteKarten.add(aktKarte);
							
							return gesuchteKarten;
						}
						else{
							
							// One stack collects colours and the other values, so the result is
							// the union of held values and held colours. A card matching both is
							// added twice.
							for(int i=0;i<zahlen.length;i++){

								if(zahlen[i] > 0){
									
									for(Karte aktKarte : Util.getAlleKarten()){
										if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
											gesuchteKarten.add(aktKarte);
									}
								}
							}
							
							int gruen = 0;
							int lila = 0;
							int gelb = 0;
							int rot = 0;
							
							for(Karte aktKarte : tempListeSortiert)
								if(aktKarte.getClass() == WertKarte.class)
									if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										gruen++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										lila++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										gelb++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										rot++;
							
							for(Karte aktKarte : Util.getAlleKarten())
								if(aktKarte.getClass() == WertKarte.class)
									if(gruen > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										gesuchteKarten.add(aktKarte);
									else if(lila > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										gesuchteKarten.add(aktKarte);
									else if(gelb > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										gesuchteKarten.add(aktKarte);
									else if(rot > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										gesuchteKarten.add(aktKarte);
							
							return gesuchteKarten;
						}
					}
					else{
						
						for(int i=0;i<zahlen.length;i++){

							if(zahlen[i] > 0){
								
								for(Karte aktKarte : Util.getAlleKarten()){
									if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
										gesuchteKarten.add(aktKarte);
								}
							}
						}
						
						return gesuchteKarten;
					}
				}	
			}
			else{
				
				// Casts whichever variant is the Stapel; if get(0) is not one, get(1) must be.
				if(((Stapel)((aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class) ? aktSpieler.getPhase().getLegevarianten().get(0) : aktSpieler.getPhase().getLegevarianten().get(1))).isFarbenSammeln()){
					
					int gruen = 0;
					int lila = 0;
					int gelb = 0;
					int rot = 0;
					
					for(Karte aktKarte : tempListeSortiert)
						if(aktKarte.getClass() == WertKarte.class)
							if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
								gruen++;
							else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
								lila++;
							else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
								gelb++;
							else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
								rot++;
					
					for(Karte aktKarte : Util.getAlleKarten())
						if(aktKarte.getClass() == WertKarte.class)
							if(gruen > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
								gesuchteKarten.add(aktKarte);
							else if(lila > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
								gesuchteKarten.add(aktKarte);
							else if(gelb > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
								gesuchteKarten.add(aktKarte);
							else if(rot > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
								gesuchteKarten.add(aktKarte);
					
				}
				else{
					
					for(int i=0;i<zahlen.length;i++){
						
						// Values held at least twice are preferred. Only if none exist do values
						// held once follow.
						if(zahlen[i] > 1){
							
							for(Karte aktKarte : Util.getAlleKarten()){
								if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
									gesuchteKarten.add(aktKarte);
							}
						}
					}
					
					if(gesuchteKarten.size() == 0)
						for(int i=0;i<zahlen.length;i++){
							
							if(zahlen[i] > 0){
								
								for(Karte aktKarte : Util.getAlleKarten()){
									if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
										gesuchteKarten.add(aktKarte);
								}
							}
						}
				}
				
				// Values not held at all are always appended in the mixed case, whichever branch
				// ran above.
				for(int i=0;i<zahlen.length;i++){
					
					if(zahlen[i] == 0){
						
						for(Karte aktKarte : Util.getAlleKarten()){
							if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
								gesuchteKarten.add(aktKarte);
						}
					}
				}
				
				return gesuchteKarten;
			}
		}
		else{

			// Indices follow value-1 and GRUEN, LILA, GELB, ROT as 0..3.
			boolean[] welcheKartenWerte = new boolean[13];
			boolean[] welcheFarben = new boolean[4];
			
			for(Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()){
				
				if(aktAblage.getClass() == Abwurfort.class){
					
					// Empty places and places holding only jokers mark nothing.
					if(aktAblage.getKarten().size() > 0){

						Legevariante tempLege = aktAblage.legevariante;

						if(tempLege.getClass() == Strasse.class){
							
							for(int i=0;i<aktAblage.getKarten().size();i++){

								Karte aktKarte = aktAblage.getKarten().get(i);

								if(aktKarte.getClass() != Joker.class){
									// For a run, the first non-joker card at position i with value
									// v marks index v-i-1, the value the run's first slot stands
									// for; joker, joker, 5 marks index 2, value 3. If v is not
									// above i the index is negative and this throws.
									welcheKartenWerte[(((WertKarte)aktKarte).getWert()-i-1)] = true;
									break;
								}
							}

							int zaehler = 0;

							// Walking back from the end, zaehler counts trailing jokers, so the
							// mark is the value the last slot stands for: 8 followed by one joker
							// marks index 8, value 9. A sum above 13 throws.
							for(int i=aktAblage.getKarten().size()-1;i>=0;i--){

								Karte aktKarte = aktAblage.getKarten().get(i);

								if(aktKarte.getClass() != Joker.class){
									welcheKartenWerte[(((WertKarte)aktKarte).getWert()+zaehler-1)] = true;
									break;
								}

								zaehler++;
							}
						}
						else if(((Stapel)tempLege).isFarbenSammeln()){
							
							for(int i=0;i<aktAblage.getKarten().size();i++){
								
								Karte aktKarte = aktAblage.getKarten().get(i);
								
								if(aktKarte.getClass() != Joker.class){
									if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										welcheFarben[0] = true;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										welcheFarben[1] = true;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										welcheFarben[2] = true;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										welcheFarben[3] = true;
									
									break;
								}
							}
						}
						else{
							
							for(int i=0;i<aktAblage.getKarten().size();i++){
								
								Karte aktKarte = aktAblage.getKarten().get(i);
								
								if(aktKarte.getClass() != Joker.class){
									welcheKartenWerte[(((WertKarte)aktKarte).getWert()-1)] = true;
									break;
								}
							}
						}
					}
				}
			}

			// getClass() equality skips jokers and any WertKarte subclass.
			for(Karte aktKarte : Util.getAlleKarten())
				if(aktKarte.getClass() == WertKarte.class){
					
					int wertAktKarte = ((WertKarte)aktKarte).getWert()-1;
					
					int farbeAktKarte = -1;
					
					if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
						farbeAktKarte = 0;
					else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
						farbeAktKarte = 1;
					else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
						farbeAktKarte = 2;
					else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
						farbeAktKarte = 3;
					
					// The value test comes first, so a card whose colour is none of the four still
					// passes when its value is marked. Otherwise farbeAktKarte stays -1 and the
					// colour lookup throws.
					if(welcheKartenWerte[wertAktKarte])
						gesuchteKarten.add(aktKarte);
					else if(welcheFarben[farbeAktKarte])
						gesuchteKarten.add(aktKarte);
				}
		}

		return gesuchteKarten;
	}



    // Welche von den Karten, die ein Spieler hält, hat er "am wenigsten nötig"
    private ArrayList<Karte> welcheKartenSindAmUnwichtigsten(Spieler aktSpieler, ArrayList<Karte> karten) {
        // Chooses the cards the player needs least for the current phase and returns them as a new
        // list. It uses karten, or the whole hand once the player has discarded. Stapel-only
        // phases in the same mode give nothing away.
        ArrayList<Karte> unnoetigeKarten = new ArrayList<Karte>();
        ArrayList<Karte> tempListeSortiert = Util.sortWertKarten(karten);
        // Welche Karte wie oft ?
        int[] zahlen = new int[13];
        for (Karte aktKarte : tempListeSortiert) {
            // Every card must be a WertKarte, or the cast throws, and its value must be 1..13 to
            // index the 13 slots. Example: value 13 counts in zahlen[12]. zahlen is read again
            // only in the two-Straßen and two-Stapel cases.
            zahlen[((WertKarte) aktKarte).getWert() - 1] += 1;
        }

        // Once the player's first discard entry holds cards, every hand card except Joker and
        // Aussetzen counts as unnecessary. This branch reads aktSpieler.getHandKarten(), not the
        // karten parameter. The player's discard list must have at least one entry, or get(0)
        // throws. The class is compared exactly, so a subclass of Joker or Aussetzen would still
        // be added.
        if (UIContext.context.getSpielerAbwurf().get(aktSpieler) != null && UIContext.context.getSpielerAbwurf().get(aktSpieler).get(
                        0).getKarten().size() > 0) {
            // Wenn schon Karten abgeworfen wurden --> Alles hinlegen was es ist
            for (Karte aktKarte : aktSpieler.getHandKarten()) {
                if (aktKarte.getClass() != Joker.class && aktKarte.getClass() != Aussetzen.class) {
                    unnoetigeKarten.add(aktKarte);
                }
            }
        } else {
            // The branches below read only Legevarianten 0 and 1. A single Legevariante decides on
            // its own.
            if (aktSpieler.getPhase().getLegevarianten().size() == 1) {
                // Hat er einen Stapel, wird nichts weggelegt
                if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class) {
                    if (((Stapel) (aktSpieler.getPhase().getLegevarianten().get(0))).isFarbenSammeln()) {
                        // FarbenSammeln: nichts weglegen
                    } else {
                        // ZahlenSammeln: nichts weglegen
                    }
                } else {
                    // Hat er SR, dann mind. min. und max. weg
                    unnoetigeKarten.add(tempListeSortiert.get(0));
                    // Lowest and highest card of the sorted list are given away. An empty list
                    // throws at get(0).
                    unnoetigeKarten.add(tempListeSortiert.get(tempListeSortiert.size() - 1));
                }
            } else {
                // With two Legevarianten of different classes, one is taken to be the Stapel. Its
                // isFarbenSammeln decides whether the leftovers are judged by value or by colour.
                if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() != aktSpieler.getPhase()
                              .getLegevarianten()
                              .get(1)
                              .getClass()) {
                    // Takes whichever of the two is the Stapel. If neither is a Stapel, the cast
                    // throws.
                    if (!((Stapel) (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class
                                    ? aktSpieler.getPhase().getLegevarianten().get(0)
                                    : aktSpieler.getPhase().getLegevarianten().get(1))).isFarbenSammeln()) {
                        // - Straße und Stapel mit ZahlenSammeln ==> nach Zahlen bewerten

                        // Straße raussuchen
                        Strasse strasse = null;
                        // If several Legevarianten are a Strasse, the last one found is used.
                        for (Legevariante aktLege : aktSpieler.getPhase().getLegevarianten()) {
                            if (aktLege.getClass() == Strasse.class) {
                                strasse = (Strasse) aktLege;
                            }
                        }

                        ArrayList<Karte> brauchMaNet = new ArrayList<Karte>();
                        ArrayList<ArrayList<Karte>> ergebnisTabelle = new ArrayList<ArrayList<Karte>>();
                        ArrayList<Karte> sonderListe = new ArrayList<Karte>();
                        // Each i is the lowest value of a straße window of length n within 1..13,
                        // so i runs from 1 to 14-n. Example: n = 7 gives windows 1-7 up to 7-13,
                        // which is seven entries in ergebnisTabelle. If no Legevariante is a
                        // Strasse, strasse is still null here and the call throws.
                        for (int i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                            ArrayList<Karte> neuerEintrag = new ArrayList<Karte>();
                            sonderListe.clear();
                            ArrayList<Karte> schonDrinListe = new ArrayList<Karte>();

                            // Split for this window: cards outside i..i+n-1 go to sonderListe, and
                            // so does every further card of a value already taken. The first card
                            // of each value in the window goes to schonDrinListe. sonderListe ends
                            // up as the cards this straße would not use.
                            for (Karte aktKarte : tempListeSortiert) {
                                if (((WertKarte) aktKarte).getWert() < i) {
                                    // Wenn dein Wert kleiner ist, als der i'ter
                                    sonderListe.add(aktKarte);
                                    continue;
                                }
                                if (((WertKarte) aktKarte).getWert() > (strasse.getAnzahl() - 1) + i) {
                                    // Wenn dein Wert größer ist, als das Ende
                                    // der Straße ab i
                                    sonderListe.add(aktKarte);
                                    continue;
                                }
                                // Doppelte
                                boolean gefunden = false;
                                // Duplicates are matched by value only, so a second card of the
                                // same value goes to the leftovers even if its colour differs.
                                for (Karte currKarte : schonDrinListe) {
                                    if (((WertKarte) currKarte).getWert() == ((WertKarte) aktKarte).getWert()) {
                                        sonderListe.add(aktKarte);
                                        gefunden = true;
                                        break;
                                    }
                                }
                                if (!gefunden) {
                                    schonDrinListe.add(aktKarte);
                                }
                            }

                            // Ab i Fehler zählen
                            boolean karteVorhanden = true;
                            // Gap check for the values i up to i+n-2 (n = strasse.getAnzahl()).
                            // karteVorhanden starts true, so a single missing value is tolerated.
                            // Two missing values in a row empty sonderListe, the window's entry
                            // stays empty, and the size > 0 filter further down drops that window
                            // in this first pass. Example: n = 7, window 3..9, hand 3,4,7,8: 5 and
                            // 6 are missing in a row, so the window is dropped.
                            for (int k = i; k < (strasse.getAnzahl() - 1) + i; k++) {
                                boolean gefunden = false;
                                for (Karte aktKarte : schonDrinListe) {
                                    if (((WertKarte) aktKarte).getWert() == k) {
                                        gefunden = true;
                                        break;
                                    }
                                }
                                if (gefunden) {
                                    karteVorhanden = true;
                                } else {
                                    if (!karteVorhanden) {
                                        // Clearing sonderListe after it was filled is what marks
                                        // the window as unusable. Any later gap in the same window
                                        // only clears a list that is already empty.
                                        sonderListe.clear();
                                    }
                                    karteVorhanden = false;
                                }
                            }

                            // Ab jetzt unnötigste rausfinden
                            if (sonderListe.size() > 0) {
                                // Zahlen
                                int[] zahlenNeu = new int[13];
                                // Pick the values that occur least often among the leftovers.
                                // Example: leftovers 2,2,9 give counts 2 and 1, so kleinstes = 1
                                // and only the 9 enters the entry. sonderListe is non-empty here,
                                // so kleinstes always takes a real count.
                                for (Karte aktKarte : sonderListe) {
                                    zahlenNeu[((WertKarte) aktKarte).getWert() - 1] += 1;
                                }
                                // Niederste vorhandene Quantity
                                int kleinstes = 100;
                                for (int k = 0; k < (zahlenNeu.length); k++) {
                                    // The > 0 test skips values that are absent. Without it
                                    // kleinstes would become 0 and every absent value would be
                                    // picked.
                                    if (zahlenNeu[k] < kleinstes && zahlenNeu[k] > 0) {
                                        kleinstes = zahlenNeu[k];
                                    }
                                }
                                // Welche Karte(n) mit wenigsten Karten gibt es
                                // ??
                                ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
                                for (int k = 0; k < (zahlenNeu.length); k++) {
                                    if (zahlenNeu[k] == kleinstes) {
                                        wenigsteKarten.add(new Integer(k + 1));
                                    }
                                }
                                // ==> Diese Karten sammeln
                                for (Karte aktKarte : sonderListe) {
                                    // Only cards whose class is exactly WertKarte are collected.
                                    // Subclasses and other Karte types never enter an entry.
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        for (Integer aktZahl : wenigsteKarten) {
                                            if (((WertKarte) aktKarte).getWert() == aktZahl) {
                                                neuerEintrag.add(aktKarte);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Eintrag
                            ergebnisTabelle.add(neuerEintrag);
                        }

                        // Vernünftigste rausfiltern

                        // Welche Straße hat am wenigsten Karten, die man
                        // abschmeissen kann
                        int wenigste = 100;
                        // The smallest non-empty entry wins, and 100 is only a sentinel. If the
                        // gap check emptied every window, wenigste stays 100 and no entry matches.
                        // brauchMaNet then stays empty and the second pass runs.
                        for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                            if (aktListe.size() < wenigste && aktListe.size() > 0) {
                                wenigste = aktListe.size();
                            }
                        }
                        // 1) Vernünftigste Straße speichern

                        for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                            if (aktListe.size() == wenigste) {
                                for (Karte aktKarte : aktListe) {
                                    if (!brauchMaNet.contains(aktKarte)) {
                                        brauchMaNet.add(aktKarte);
                                    }
                                }
                            }
                        }

                        // 2) Wenn nichts gefunden, ohne Lückenprüfung neu
                        // bewerten
                        if (brauchMaNet.size() == 0) {
                            // Ergebnistabelle resetten

                            ergebnisTabelle = new ArrayList<ArrayList<Karte>>();
                            // Second pass over the same windows, without the gap check and without
                            // the size > 0 guard. An empty sonderListe leaves kleinstes at 100, no
                            // value or colour matches, and the entry stays empty.
                            sonderListe = new ArrayList<Karte>();
                            for (int i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                                ArrayList<Karte> neuerEintrag = new ArrayList<Karte>();
                                sonderListe.clear();
                                ArrayList<Karte> schonDrinListe = new ArrayList<Karte>();

                                for (Karte aktKarte : tempListeSortiert) {
                                    if (((WertKarte) aktKarte).getWert() < i) {
                                        // Wenn dein Wert kleiner ist, als
                                        // der i'ter
                                        sonderListe.add(aktKarte);
                                        continue;
                                    }
                                    if (((WertKarte) aktKarte).getWert() > (strasse.getAnzahl() - 1) + i) {
                                        // Wenn dein Wert größer ist, als
                                        // das Ende der Straße ab i
                                        sonderListe.add(aktKarte);
                                        continue;
                                    }
                                    // Doppelte
                                    boolean gefunden = false;
                                    for (Karte currKarte : schonDrinListe) {
                                        if (((WertKarte) currKarte).getWert() == ((WertKarte) aktKarte).getWert()) {
                                            sonderListe.add(aktKarte);
                                            gefunden = true;
                                            break;
                                        }
                                    }
                                    if (!gefunden) {
                                        schonDrinListe.add(aktKarte);
                                    }
                                }

                                // Der besten Straße die wenigsten
                                // Dubletten wegschm.

                                // Zahlen
                                int[] zahlenNeu = new int[13];
                                for (Karte aktKarte : sonderListe) {
                                    zahlenNeu[((WertKarte) aktKarte).getWert() - 1] += 1;
                                }
                                // Niederste vorhandene Quantity
                                int kleinstes = 100;
                                for (int k = 0; k < (zahlenNeu.length); k++) {
                                    if (zahlenNeu[k] < kleinstes && zahlenNeu[k] > 0) {
                                        kleinstes = zahlenNeu[k];
                                    }
                                }
                                // Welche Karte(n) mit wenigsten Karten gibt
                                // es ??
                                ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
                                for (int k = 0; k < (zahlenNeu.length); k++) {
                                    if (zahlenNeu[k] == kleinstes) {
                                        wenigsteKarten.add(new Integer(k + 1));
                                    }
                                }
                                // ==> Diese Karten sammeln
                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        for (Integer aktZahl : wenigsteKarten) {
                                            if (((WertKarte) aktKarte).getWert() == aktZahl) {
                                                neuerEintrag.add(aktKarte);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Eintrag
                                ergebnisTabelle.add(neuerEintrag);
                            }
                            // Unlike the first pass, empty entries count here. If any window
                            // leaves no leftover card, wenigste is 0 and nothing is added, so the
                            // method can return an empty list.
                            wenigste = 100;
                            for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                                if (aktListe.size() < wenigste) {
                                    wenigste = aktListe.size();
                                }
                            }

                            // Vernünftigste Straße speichern
                            for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                                if (aktListe.size() == wenigste) {
                                    for (Karte aktKarte : aktListe) {
                                        if (!unnoetigeKarten.contains(aktKarte)) {
                                            unnoetigeKarten.add(aktKarte);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Each card is in brauchMaNet only once and unnoetigeKarten is still
                            // empty at this point, so contains() only guards the copy.
                            for (Karte aktKarte : brauchMaNet) {
                                if (!unnoetigeKarten.contains(aktKarte)) {
                                    unnoetigeKarten.add(aktKarte);
                                }
                            }
                        }

                    } else {
                        // - Straße und Stapel mit FarbenSammeln ==> nach
                        // Farben bewerten

                        // Straße raussuchen
                        Strasse strasse = null;
                        for (Legevariante aktLege : aktSpieler.getPhase().getLegevarianten()) {
                            if (aktLege.getClass() == Strasse.class) {
                                strasse = (Strasse) aktLege;
                            }
                        }

                        ArrayList<Karte> brauchMaNet = new ArrayList<Karte>();
                        ArrayList<ArrayList<Karte>> ergebnisTabelle = new ArrayList<ArrayList<Karte>>();
                        ArrayList<Karte> sonderListe = new ArrayList<Karte>();
                        for (int i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                            ArrayList<Karte> neuerEintrag = new ArrayList<Karte>();
                            sonderListe.clear();
                            ArrayList<Karte> schonDrinListe = new ArrayList<Karte>();

                            for (Karte aktKarte : tempListeSortiert) {
                                if (((WertKarte) aktKarte).getWert() < i) {
                                    // Wenn dein Wert kleiner ist, als der i'ter
                                    sonderListe.add(aktKarte);
                                    continue;
                                }
                                if (((WertKarte) aktKarte).getWert() > (strasse.getAnzahl() - 1) + i) {
                                    // Wenn dein Wert größer ist, als das Ende
                                    // der Straße ab i
                                    sonderListe.add(aktKarte);
                                    continue;
                                }
                                // Doppelte
                                boolean gefunden = false;
                                for (Karte currKarte : schonDrinListe) {
                                    if (((WertKarte) currKarte).getWert() == ((WertKarte) aktKarte).getWert()) {
                                        sonderListe.add(aktKarte);
                                        gefunden = true;
                                        break;
                                    }
                                }
                                if (!gefunden) {
                                    schonDrinListe.add(aktKarte);
                                }
                            }

                            // Ab i Fehler zählen
                            boolean karteVorhanden = true;
                            for (int k = i; k < (strasse.getAnzahl() - 1) + i; k++) {
                                boolean gefunden = false;
                                for (Karte aktKarte : schonDrinListe) {
                                    if (((WertKarte) aktKarte).getWert() == k) {
                                        gefunden = true;
                                        break;
                                    }
                                }
                                if (gefunden) {
                                    karteVorhanden = true;
                                } else {
                                    if (!karteVorhanden) {
                                        sonderListe.clear();
                                    }
                                    karteVorhanden = false;
                                }
                            }

                            // Ab jetzt unnötigste rausfinden
                            if (sonderListe.size() > 0) {
                                // Farben zählen
                                int gruen = 0;
                                int lila = 0;
                                int gelb = 0;
                                int rot = 0;

                                // Colour mode keeps the same window split and gap check. The entry
                                // becomes all leftovers of the rarest colour or colours. Example:
                                // leftovers red, red, yellow give yellow a count of 1, so only the
                                // yellow card enters. Colours other than these four are not
                                // counted.
                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
                                            gruen++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
                                            lila++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
                                            gelb++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
                                            rot++;
                                        }
                                    }
                                }
                                // The index order here must match the switch cases below (0 GRUEN,
                                // 1 LILA, 2 GELB, 3 ROT). Reordering one without the other picks
                                // the wrong colour.
                                int[] farben = {gruen, lila, gelb, rot};
                                // Niederste vorhandene Quantity
                                int kleinstes = 100;
                                for (int k = 0; k < (farben.length); k++) {
                                    // The > 0 test skips colours not present among the leftovers,
                                    // so an absent colour is never chosen as rarest.
                                    if (farben[k] < kleinstes && farben[k] > 0) {
                                        kleinstes = farben[k];
                                    }
                                }
                                // Welche Farbe(n) mit wenigsten Karten gibt es
                                // ??
                                ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
                                for (int k = 0; k < (farben.length); k++) {
                                    if (farben[k] == kleinstes) {
                                        switch (k) {
                                            case 0:
                                                wenigsteFarben.add(Farbe.GRUEN);
                                                break;
                                            case 1:
                                                wenigsteFarben.add(Farbe.LILA);
                                                break;
                                            case 2:
                                                wenigsteFarben.add(Farbe.GELB);
                                                break;
                                            case 3:
                                                wenigsteFarben.add(Farbe.ROT);
                                                break;
                                        }
                                    }
                                }

                                // ==> Diese Karten sammeln
                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        // A card is added at most once per window even if
                                        // wenigsteFarben holds several colours, because of the
                                        // break.
                                        for (Farbe aktFarbe : wenigsteFarben) {
                                            if (((WertKarte) aktKarte).getFarbe() == aktFarbe) {
                                                neuerEintrag.add(aktKarte);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Eintrag
                            ergebnisTabelle.add(neuerEintrag);
                        }

                        // Vernünftigste rausfiltern

                        // Welche Straße hat am wenigsten Karten, die man
                        // abschmeissen kann
                        int wenigste = 100;
                        for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                            if (aktListe.size() < wenigste && aktListe.size() > 0) {
                                wenigste = aktListe.size();
                            }
                        }
                        // 1) Vernünftigste Straße speichern

                        for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                            if (aktListe.size() == wenigste) {
                                for (Karte aktKarte : aktListe) {
                                    if (!brauchMaNet.contains(aktKarte)) {
                                        brauchMaNet.add(aktKarte);
                                    }
                                }
                            }
                        }

                        // 2) Wenn nichts gefunden, ohne Lückenprüfung neu
                        // bewerten
                        if (brauchMaNet.size() == 0) {
                            // Ergebnistabelle resetten
                            ergebnisTabelle = new ArrayList<ArrayList<Karte>>();
                            sonderListe = new ArrayList<Karte>();
                            for (int i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                                ArrayList<Karte> neuerEintrag = new ArrayList<Karte>();
                                sonderListe.clear();
                                ArrayList<Karte> schonDrinListe = new ArrayList<Karte>();

                                for (Karte aktKarte : tempListeSortiert) {
                                    if (((WertKarte) aktKarte).getWert() < i) {
                                        // Wenn dein Wert kleiner ist, als
                                        // der i'ter
                                        sonderListe.add(aktKarte);
                                        continue;
                                    }
                                    if (((WertKarte) aktKarte).getWert() > (strasse.getAnzahl() - 1) + i) {
                                        // Wenn dein Wert größer ist, als
                                        // das Ende der Straße ab i
                                        sonderListe.add(aktKarte);
                                        continue;
                                    }
                                    // Doppelte
                                    boolean gefunden = false;
                                    for (Karte currKarte : schonDrinListe) {
                                        if (((WertKarte) currKarte).getWert() == ((WertKarte) aktKarte).getWert()) {
                                            sonderListe.add(aktKarte);
                                            gefunden = true;
                                            break;
                                        }
                                    }
                                    if (!gefunden) {
                                        schonDrinListe.add(aktKarte);
                                    }
                                }

                                // Farben zählen
                                int gruen = 0;
                                int lila = 0;
                                int gelb = 0;
                                int rot = 0;

                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
                                            gruen++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
                                            lila++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
                                            gelb++;
                                        } else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
                                            rot++;
                                        }
                                    }
                                }
                                // Same order rule as above: the array indices must match the
                                // switch cases that follow.
                                int[] farben = {gruen, lila, gelb, rot};
                                // Niederste vorhandene Quantity
                                int kleinstes = 100;
                                for (int k = 0; k < (farben.length); k++) {
                                    if (farben[k] < kleinstes && farben[k] > 0) {
                                        kleinstes = farben[k];
                                    }
                                }
                                // Welche Farbe(n) mit wenigsten Karten gibt es
                                // ??
                                ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
                                for (int k = 0; k < (farben.length); k++) {
                                    if (farben[k] == kleinstes) {
                                        switch (k) {
                                            case 0:
                                                wenigsteFarben.add(Farbe.GRUEN);
                                                break;
                                            case 1:
                                                wenigsteFarben.add(Farbe.LILA);
                                                break;
                                            case 2:
                                                wenigsteFarben.add(Farbe.GELB);
                                                break;
                                            case 3:
                                                wenigsteFarben.add(Farbe.ROT);
                                                break;
                                        }
                                    }
                                }
                                // ==> Diese Karten sammeln
                                for (Karte aktKarte : sonderListe) {
                                    if (aktKarte.getClass() == WertKarte.class) {
                                        for (Farbe aktFarbe : wenigsteFarben) {
                                            if (((WertKarte) aktKarte).getFarbe() == aktFarbe) {
                                                neuerEintrag.add(aktKarte);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Eintrag
                                ergebnisTabelle.add(neuerEintrag);
                            }

                            // Empty entries count here as well. One window without leftovers makes
                            // wenigste 0, and no card is given away.
                            wenigste = 100;
                            for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                                if (aktListe.size() < wenigste) {
                                    wenigste = aktListe.size();
                                }
                            }

                            // Vernünftigste Straße speichern
                            for (ArrayList<Karte> aktListe : ergebnisTabelle) {
                                if (aktListe.size() == wenigste) {
                                    for (Karte aktKarte : aktListe) {
                                        if (!unnoetigeKarten.contains(aktKarte)) {
                                            unnoetigeKarten.add(aktKarte);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (Karte aktKarte : brauchMaNet) {
                                if (!unnoetigeKarten.contains(aktKarte)) {
                                    unnoetigeKarten.add(aktKarte);
                                }
                            }
                        }
                    }
                } else {
                    // - Beide Legevarianten von gleicher Art
                    if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Strasse.class) {
                        // Zwei Straßen: alle doppelten Karten weg
                        ArrayList<Integer> doppelteKarten = new ArrayList<Integer>();
                        // Two Straßen: only values held exactly twice count, and values with three
                        // or more copies are kept. Every card of such a value in karten is added.
                        // Example: hand 4,4,7,7,7 gives away both 4s.
                        for (int i = 0; i < zahlen.length; i++) {
                            if (zahlen[i] == 2) {
                                doppelteKarten.add(new Integer(i + 1));
                            }
                        }
                        // Alle mit 2 Karten
                        for (Karte aktKarte : karten) {
                            if (aktKarte.getClass() == WertKarte.class) {
                                for (Integer aktZahl : doppelteKarten) {
                                    if (((WertKarte) aktKarte).getWert() == aktZahl) {
                                        unnoetigeKarten.add(aktKarte);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Zwei Stapel: nur wenn genau einer FarbenSammeln ist,
                        // werden seltenste Zahlen und Farben weggelegt
                        if ((((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() && ((Stapel) aktSpieler.getPhase()
                                      .getLegevarianten()
                                      .get(1)).isFarbenSammeln()) || (!((Stapel) aktSpieler.getPhase()
                                      .getLegevarianten()
                                      .get(0)).isFarbenSammeln() && !((Stapel) aktSpieler.getPhase()
                                      .getLegevarianten()
                                      .get(1)).isFarbenSammeln())) {
                            // Beide gleich: nichts weglegen
                        } else {

                            // Niederste vorhandene Quantity
                            ArrayList<Karte> tempKarten = new ArrayList<Karte>();
                            // Exactly one Stapel collects colours here. The rarest values
                            // (tempKarten) and the rarest colours (tempKarten2) across the whole
                            // hand are both given away. If both Stapel are in the same mode,
                            // nothing is given away. With no cards, kleinstes stays 100 and
                            // nothing matches.
                            int kleinstes = 100;
                            for (int i = 0; i < (zahlen.length); i++) {
                                if (zahlen[i] < kleinstes && zahlen[i] > 0) {
                                    kleinstes = zahlen[i];
                                }
                            }
                            // Welche Karte(n) mit wenigsten Karten gibt es ??
                            ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
                            for (int i = 0; i < (zahlen.length); i++) {
                                if (zahlen[i] == kleinstes) {
                                    wenigsteKarten.add(new Integer(i + 1));
                                }
                            }
                            for (Karte aktKarte : karten) {
                                if (aktKarte.getClass() == WertKarte.class) {
                                    for (Integer aktZahl : wenigsteKarten) {
                                        if (((WertKarte) aktKarte).getWert() == aktZahl) {
                                            tempKarten.add(aktKarte);
                                            break;
                                        }
                                    }
                                }
                            }

                            ArrayList<Karte> tempKarten2 = new ArrayList<Karte>();
                            // Farben zählen
                            int gruen = 0;
                            int lila = 0;
                            int gelb = 0;
                            int rot = 0;

                            // Colours are counted over every card, not per window, since two
                            // Stapel need no straße.
                            for (Karte aktKarte : tempListeSortiert) {
                                if (aktKarte.getClass() == WertKarte.class) {
                                    if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
                                        gruen++;
                                    } else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
                                        lila++;
                                    } else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
                                        gelb++;
                                    } else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
                                        rot++;
                                    }
                                }
                            }
                            // The array index order must match the switch cases below, or the
                            // wrong colour is picked.
                            int[] farben = {gruen, lila, gelb, rot};
                            // Niederste vorhandene Quantity
                            kleinstes = 100;
                            for (int i = 0; i < (farben.length); i++) {
                                if (farben[i] < kleinstes && farben[i] > 0) {
                                    kleinstes = farben[i];
                                }
                            }
                            // Welche Farbe(n) mit wenigsten Karten gibt es ??
                            ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
                            for (int i = 0; i < (farben.length); i++) {
                                if (farben[i] == kleinstes) {
                                    switch (i) {
                                        case 0:
                                            wenigsteFarben.add(Farbe.GRUEN);
                                            break;
                                        case 1:
                                            wenigsteFarben.add(Farbe.LILA);
                                            break;
                                        case 2:
                                            wenigsteFarben.add(Farbe.GELB);
                                            break;
                                        case 3:
                                            wenigsteFarben.add(Farbe.ROT);
                                            break;
                                    }
                                }
                            }
                            // ==> Diese Karten sammeln
                            for (Karte aktKarte : karten) {
                                if (aktKarte.getClass() == WertKarte.class) {
                                    for (Farbe aktFarbe : wenigsteFarben) {
                                        if (((WertKarte) aktKarte).getFarbe() == aktFarbe) {
                                            tempKarten2.add(aktKarte);
                                            break;
                                        }
                                    }
                                }
                            }

                            for (Karte aktKarte : tempKarten2) {
                                unnoetigeKarten.add(aktKarte);
                            }
                            for (Karte aktKarte : tempKarten) {
                                unnoetigeKarten.add(aktKarte);
                            }
                        }
                    }
                }
            }
        }
        // Whatever order the branches add cards in, the caller gets the list after
        // Util.sortWertKartenAbsteigend.
        return Util.sortWertKartenAbsteigend(unnoetigeKarten);
    }



	/*
	 * Picks the cards that help least with the player's current phase,
	 * sorted by value in descending order.
	 */
	private ArrayList<Karte> welcheKartenBraucheIchNicht(Spieler aktSpieler, ArrayList<Karte> karten) {
		ArrayList<Karte> unnoetigeKarten = new ArrayList<Karte>();
		ArrayList<Karte> tempListeSortiert = Util.sortWertKarten(karten);
		int[] zahlen = new int[13];
		for (Karte aktKarte : tempListeSortiert) {
			// Value v is counted in zahlen[v-1], so values must lie in 1..13. A 7 lands in
			// zahlen[6].
			zahlen[((WertKarte) aktKarte).getWert() - 1]++;
		}

		// Once the player's first Abwurfort already holds cards, every hand card except Joker and
		// Aussetzen counts as unneeded. This branch reads the player's hand, not the karten
		// argument.
		if (UIContext.context.getSpielerAbwurf().get(aktSpieler) != null
				&& ((Abwurfort) ((ArrayList) UIContext.context.getSpielerAbwurf().get(aktSpieler))
						.get(0))
				.getKarten().size() > 0) {
			for (Karte aktKarte : aktSpieler.getHandKarten()) {
				if (aktKarte.getClass() != Joker.class && aktKarte.getClass() != Aussetzen.class) {
					unnoetigeKarten.add(aktKarte);
				}
			}
		} else if (aktSpieler.getPhase().getLegevarianten().size() == 1) {
			if (aktSpieler.getPhase().getLegevarianten()
					.get(0).getClass() == Stapel.class) {
				if (((Stapel) (aktSpieler.getPhase().getLegevarianten()
						.get(0))).isFarbenSammeln() == false) {
					// 100 works as "nothing found", and zero counts are skipped. With counts 3,1,1
					// the smallest is 1, so both single values are marked. If no value is counted,
					// nothing equals 100 and nothing is marked.
					int kleinstes = 100;
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] < kleinstes && zahlen[i] > 0) {
							kleinstes = zahlen[i];
						}
					}
					ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] == kleinstes) {
							wenigsteKarten.add(new Integer(i+1));
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Integer aktZahl : wenigsteKarten) {
								if(((WertKarte) aktKarte).getWert() == aktZahl.intValue()) {
									unnoetigeKarten.add(aktKarte);
									break;
								}
							}
						}
					}

				} else {
					int gruen = 0;
					int lila = 0;
					int gelb = 0;
					int rot = 0;
					for(Karte aktKarte : tempListeSortiert) {
						if(aktKarte.getClass() == WertKarte.class) {
							if(((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
								gruen++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
								lila++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
								gelb++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
								rot++;
							}
						}
					}
					// The order green, lila, gelb, rot must match the switch cases below.
					int[] farben = { gruen, lila, gelb, rot };
					// Rarest colours present. If no coloured WertKarte exists, kleinstes stays 100
					// and no colour is chosen.
					int kleinstes = 100;
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] < kleinstes && farben[i] > 0) {
							kleinstes = farben[i];
						}
					}
					ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] == kleinstes) {
							switch(i) {
							case 0: {
								wenigsteFarben.add(Farbe.GRUEN);
								break;
							}
							case 1: {
								wenigsteFarben.add(Farbe.LILA);
								break;
							}
							case 2: {
								wenigsteFarben.add(Farbe.GELB);
								break;
							}
							case 3: {
								wenigsteFarben.add(Farbe.ROT);
								break;
							}
							}
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Farbe aktFarbe : wenigsteFarben) {
								if(((WertKarte) aktKarte).getFarbe() == aktFarbe) {
									unnoetigeKarten.add(aktKarte);
									break;
								}
							}
						}
					}
				}

			} else {
				// A single non-Stapel variant. Every copy of a value held more than once is
				// marked, the first copy included. For example, hand 5,5,8 marks both 5s.
				for (int i = 0; i < zahlen.length; i++) {
					if (zahlen[i] > 1) {
						for (Karte aktKarte : karten) {
							if (aktKarte.getClass() == WertKarte.class
									&& ((WertKarte) aktKarte).getWert() == i + 1) {
								unnoetigeKarten.add(aktKarte);
							}
						}
					}
				}
			}
		} else if (aktSpieler.getPhase().getLegevarianten()
				.get(0).getClass() == aktSpieler.getPhase()
						.getLegevarianten().get(1).getClass()) {
			// Reached only with at least two variants, because get(1) is read above. An empty
			// variant list already fails at get(0).
			if (aktSpieler.getPhase().getLegevarianten()
					.get(0).getClass() == Strasse.class) {
				for (int i = 0; i < zahlen.length; i++) {
					// Two runs can use two copies of a value, so only values held three or more
					// times are marked, and then every copy is marked.
					if (zahlen[i] > 2) {
						for (Karte aktKarte : karten) {
							if (aktKarte.getClass() == WertKarte.class
									&& ((WertKarte) aktKarte).getWert() == i + 1) {
								unnoetigeKarten.add(aktKarte);
							}
						}
					}
				}
			} else {
				if(((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() &&
						((Stapel)aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln()) {
					int gruen = 0;
					int lila = 0;
					int gelb = 0;
					int rot = 0;
					for(Karte aktKarte : tempListeSortiert) {
						if(aktKarte.getClass() == WertKarte.class) {
							if(((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
								gruen++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
								lila++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
								gelb++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
								rot++;
							}
						}
					}
					int[] farben = { gruen, lila, gelb, rot };
					int kleinstes = 100;
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] < kleinstes && farben[i] > 0) {
							kleinstes = farben[i];
						}
					}
					ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] == kleinstes) {
							switch(i) {
							case 0: {
								wenigsteFarben.add(Farbe.GRUEN);
								break;
							}
							case 1: {
								wenigsteFarben.add(Farbe.LILA);
								break;
							}
							case 2: {
								wenigsteFarben.add(Farbe.GELB);
								break;
							}
							case 3: {
								wenigsteFarben.add(Farbe.ROT);
								break;
							}
							}
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Farbe aktFarbe : wenigsteFarben) {
								if(((WertKarte) aktKarte).getFarbe() == aktFarbe) {
									unnoetigeKarten.add(aktKarte);
									break;
								}
							}
						}
					}
				} else if(((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() == false &&
						((Stapel)aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln() == false) {
					int kleinstes = 100;
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] < kleinstes && zahlen[i] > 0) {
							kleinstes = zahlen[i];
						}
					}
					ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] == kleinstes) {
							wenigsteKarten.add(new Integer(i+1));
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Integer aktZahl : wenigsteKarten) {
								if(((WertKarte) aktKarte).getWert() == aktZahl.intValue()) {
									unnoetigeKarten.add(aktKarte);
									break;
								}
							}
						}
					}
				} else {
					// One Stapel collects values and the other collects colours. A card is
					// unneeded only if it has both a rarest value and a rarest colour.
					ArrayList<Karte> tempKarten = new ArrayList<Karte>();
					int kleinstes = 100;
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] < kleinstes && zahlen[i] > 0) {
							kleinstes = zahlen[i];
						}
					}
					ArrayList<Integer> wenigsteKarten = new ArrayList<Integer>();
					for(int i = 0; i < zahlen.length; i++) {
						if(zahlen[i] == kleinstes) {
							wenigsteKarten.add(new Integer(i+1));
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Integer aktZahl : wenigsteKarten) {
								if(((WertKarte) aktKarte).getWert() == aktZahl.intValue()) {
									tempKarten.add(aktKarte);
									break;
								}
							}
						}
					}

					ArrayList<Karte> tempKarten2 = new ArrayList<Karte>();
					int gruen = 0;
					int lila = 0;
					int gelb = 0;
					int rot = 0;
					for(Karte aktKarte : tempListeSortiert) {
						if(aktKarte.getClass() == WertKarte.class) {
							if(((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
								gruen++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
								lila++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
								gelb++;
							} else if(((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
								rot++;
							}
						}
					}
					int[] farben = { gruen, lila, gelb, rot };
					kleinstes = 100;
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] < kleinstes && farben[i] > 0) {
							kleinstes = farben[i];
						}
					}
					ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
					for(int i = 0; i < farben.length; i++) {
						if(farben[i] == kleinstes) {
							switch(i) {
							case 0: {
								wenigsteFarben.add(Farbe.GRUEN);
								break;
							}
							case 1: {
								wenigsteFarben.add(Farbe.LILA);
								break;
							}
							case 2: {
								wenigsteFarben.add(Farbe.GELB);
								break;
							}
							case 3: {
								wenigsteFarben.add(Farbe.ROT);
								break;
							}
							}
						}
					}
					for(Karte aktKarte : karten) {
						if(aktKarte.getClass() == WertKarte.class) {
							for(Farbe aktFarbe : wenigsteFarben) {
								if(((WertKarte) aktKarte).getFarbe() == aktFarbe) {
									tempKarten2.add(aktKarte);
									break;
								}
							}
						}
					}
					for(Karte aktKarte : tempKarten) {
						if(tempKarten2.contains(aktKarte)) {
							unnoetigeKarten.add(aktKarte);
						}
					}
				}
			}
		} else {
			// Mixed variants. The Stapel is taken from slot 0 if it is one, otherwise slot 1 is
			// cast to Stapel, which throws if slot 1 is not a Stapel either. Only a
			// colour-collecting Stapel yields cards here; otherwise the result stays empty.
			if (((Stapel) (aktSpieler.getPhase()
					.getLegevarianten().get(0).getClass() == Stapel.class ? aktSpieler
					.getPhase().getLegevarianten().get(0) : aktSpieler
					.getPhase().getLegevarianten().get(1)))
					.isFarbenSammeln()) {
				ArrayList<Karte> tempKarten = new ArrayList<Karte>();
				for (int i = 0; i < zahlen.length; i++) {
					if (zahlen[i] > 2) {
						for (Karte aktKarte : karten) {
							if (aktKarte.getClass() == WertKarte.class
									&& ((WertKarte) aktKarte).getWert() == i + 1) {
								tempKarten.add(aktKarte);
							}
						}
					}
				}
				ArrayList<Karte> tempKarten2 = new ArrayList<Karte>();
				int gruen = 0;
				int lila = 0;
				int gelb = 0;
				int rot = 0;
				for(Karte aktKarte : tempListeSortiert) {
					if(aktKarte.getClass() == WertKarte.class) {
						if(((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN) {
							gruen++;
						} else if(((WertKarte) aktKarte).getFarbe() == Farbe.LILA) {
							lila++;
						} else if(((WertKarte) aktKarte).getFarbe() == Farbe.GELB) {
							gelb++;
						} else if(((WertKarte) aktKarte).getFarbe() == Farbe.ROT) {
							rot++;
						}
					}
				}
				int[] farben = { gruen, lila, gelb, rot };
				int kleinstes = 100;
				for(int i = 0; i < farben.length; i++) {
					if(farben[i] < kleinstes && farben[i] > 0) {
						kleinstes = farben[i];
					}
				}
				ArrayList<Farbe> wenigsteFarben = new ArrayList<Farbe>();
				for(int i = 0; i < farben.length; i++) {
					if(farben[i] == kleinstes) {
						switch(i) {
						case 0: {
							wenigsteFarben.add(Farbe.GRUEN);
							break;
						}
						case 1: {
							wenigsteFarben.add(Farbe.LILA);
							break;
						}
						case 2: {
							wenigsteFarben.add(Farbe.GELB);
							break;
						}
						case 3: {
							wenigsteFarben.add(Farbe.ROT);
							break;
						}
						}
					}
				}
				for(Karte aktKarte : karten) {
					if(aktKarte.getClass() == WertKarte.class) {
						for(Farbe aktFarbe : wenigsteFarben) {
							if(((WertKarte) aktKarte).getFarbe() == aktFarbe) {
								tempKarten2.add(aktKarte);
								break;
							}
						}
					}
				}
				// Keeps only cards found in both lists, compared with equals. For example, a third
				// copy of 4 is dropped only if it also has one of the rarest colours.
				for(Karte aktKarte : tempKarten) {
					if(tempKarten2.contains(aktKarte)) {
						unnoetigeKarten.add(aktKarte);
					}
				}
			}
		}
		// Highest values come first, so callers see the costliest unneeded cards at the front.
		return Util.sortWertKartenAbsteigend(unnoetigeKarten);
	}


	/**
	 * Returns the card the player should take: the top of the discard pile, or else the top of the
	 * draw pile. A Joker on the discard pile is returned as is, and an empty discard pile falls
	 * back to the draw pile.
	 */
	private Karte welcheKarteZiehen(Spieler aktSpieler) {
		Karte ablageKarte = UIContext.context.getSpiel().getAblageStapel()
				.zeigeObersteKarte();
		if (ablageKarte == null) {
			ablageKarte = UIContext.context.getSpiel().getZiehStapel()
					.zeigeObersteKarte();
		} else if (ablageKarte.getClass() != Joker.class) {

			// With 10 cards in hand, the discard card is added to the hand while checkAblegen
			// runs. Every path below removes it again before returning.
			if (aktSpieler.getHandKarten().size() == 10) {
				aktSpieler.getHandKarten().add(ablageKarte);
				ArrayList<Karte> ablegenKarten = checkAblegen(aktSpieler);
				// The card is taken only if it becomes part of what could be laid down. If
				// something can be laid down without it, the draw pile is used instead.
				if (ablegenKarten != null && ablegenKarten.size() > 0
						&& ablegenKarten.contains(ablageKarte)) {
					aktSpieler.getHandKarten().remove(ablageKarte);
					return ablageKarte;
				} else if (ablegenKarten != null && ablegenKarten.size() > 0
						&& ablegenKarten.contains(ablageKarte) == false) {
					aktSpieler.getHandKarten().remove(ablageKarte);
					ablageKarte = UIContext.context.getSpiel().getZiehStapel()
							.zeigeObersteKarte();
					return ablageKarte;
				} else {
					aktSpieler.getHandKarten().remove(ablageKarte);
					// With nothing to lay down, the card is taken only if it is needed, is not in
					// either "unneeded" or "least important" list for a copy of the hand, and
					// would not be thrown straight back.
					if (welcheKartenBraucheIch(aktSpieler).contains(ablageKarte)) {
						// Works on a copy so the hand is left unchanged while the two lists are
						// computed.
						ArrayList<Karte> testListe = new ArrayList<Karte>();
						for(Karte aktKarte : aktSpieler.getHandKarten()) {
							testListe.add(aktKarte);
						}
						testListe.add(ablageKarte);
						if (welcheKartenBraucheIchNicht(aktSpieler, testListe).contains(
								ablageKarte) == false
								&& welcheKartenSindAmUnwichtigsten(
										aktSpieler, testListe).contains(
										ablageKarte) == false) {
							// The card is put into the hand only while welcheKarteWegwerfen runs,
							// then removed again whatever the outcome.
							aktSpieler.getHandKarten().add(ablageKarte);
							boolean ok = false;
							if (welcheKarteWegwerfen(aktSpieler).equals(
									ablageKarte) == false) {
								ok = true;
							}
							aktSpieler.getHandKarten().remove(ablageKarte);
							if (ok) {
								return ablageKarte;
							}
						}
					}
				}
			} else if (checkAnlegen(aktSpieler, ablageKarte)) {
				return ablageKarte;
			}
			ablageKarte = UIContext.context.getSpiel().getZiehStapel()
					.zeigeObersteKarte();
			return ablageKarte;
		}
		return ablageKarte;
	}

	
	/*
	 * True if, after laying down the given cards, only a skip card is left
	 * while every other player is already skipped.
	 */
	private boolean checkAussetzProblematik(Spieler aktSpieler, ArrayList<Karte> karten) {
		boolean alleAussetzen = false;
		// Works on a copy so the real hand is untouched. remove drops one equal occurrence per
		// card in karten.
		ArrayList<Karte> kopieHandKarten = (ArrayList<Karte>)aktSpieler.getHandKarten().clone();
		boolean letzteKarteAussetzen = false;
		for(Karte aktKarte : karten) {
			kopieHandKarten.remove(aktKarte);
		}
		// Exactly one card must remain, and it must be an Aussetzen. Zero or several remaining
		// cards give false.
		if(kopieHandKarten.size() == 1 && kopieHandKarten.get(0).getClass() == Aussetzen.class) {
			letzteKarteAussetzen = true;
		}
		if(letzteKarteAussetzen) {
			alleAussetzen = true;
			for(Spieler currSpieler : UIContext.context.getSpiel().getSpielerListe()) {
				// The player's own entry is ignored. A single other player who is not skipped is
				// enough to make the result false.
				if(!currSpieler.equals(aktSpieler) && currSpieler.isAussetzen() == false) {
					alleAussetzen = false;
					break;
				}
			}
		}
		return alleAussetzen;
	}




    /**
     * Diese Methode wertet die Handkarten des übergebenen Spielers aus und entscheidet dann,
     * ob und wenn ja welche Karten er für seine aktuelle Phase ablegen kann.
     * Bei zwei Legevarianten trennt ein null-Eintrag die Karten der ersten von denen der zweiten Legevariante.
     *
     * @param aktSpieler Spieler nach dem gesucht werden soll, welche Karten er ablegen kann.
     * @return Liste mit den Karten, die vom übergebenen Spieler in der gegebenen Situation abgelegt werden können.
     */
    private ArrayList<Karte> checkAblegen(final Spieler aktSpieler) {
        // Output order is the cards of the first variant, then null, then the cards of the second.
        // With one variant there is no null. An empty list means nothing is laid.
        ArrayList<Karte> ablageKarten = new ArrayList<Karte>();

        ArrayList<Karte> tempListeSortiert = Util.sortWertKarten(aktSpieler.getHandKarten());

        // The index is value minus 1, so values must lie in 1..13. Every element of the sorted
        // list is cast to WertKarte, so that list must hold no jokers.
        int[] zahlen = new int[13];
        for (Karte aktKarte : tempListeSortiert)
            zahlen[((WertKarte) aktKarte).getWert() - 1]++;

        ArrayList<Joker> handJoker = new ArrayList<Joker>();
        // Collected from the unsorted hand with an exact class match. This is a separate list, so
        // removing jokers from it later never changes the player's hand.
        for (Karte aktKarte : aktSpieler.getHandKarten())
            if (aktKarte.getClass() == Joker.class)
                handJoker.add((Joker)aktKarte);

        // All branches after this one read only variants 0 and 1.
        if (aktSpieler.getPhase().getLegevarianten().size() == 1) { //zunächst mal der Fall, dass es nur eine legevariante braucht
            if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class) {
                if (!((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln()) {
                    //Zahlenstapel

                    int wieOftMuss = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).getAnzahl(); //anzahl, wieviele der WertKarte man runterlegen muss


                    //gucke erstmal, ob man überhaupt soviele einer WertKarte zustandebringt,
                    //also ob mind. eine der wertKarten in der Hand mindestens wieOftMuss minus WieVieleJoker mal vorhanden ist
                    ArrayList<Integer> welcheGehen = new ArrayList<Integer>();
                    // Tries 0 jokers first, then 1, and so on, and stops at the first joker count
                    // that yields any value. So welcheGehen holds only the values needing the
                    // fewest jokers, and none appears twice. zahlen[i] != 0 rules out a stack made
                    // of jokers alone. Example: stack of 4, hand 7,7,7,9,9 with 2 jokers: nothing
                    // qualifies at 0 jokers, and at 1 joker only 7 does (3+1=4, 9 gives 2+1=3).
                    for (int joker = 0; joker <= handJoker.size(); joker++) {

                        for (int i = 0; i < zahlen.length; i++) {
                            if (zahlen[i] != 0 && zahlen[i] + joker >= wieOftMuss) //wenn einer der wertKarten mehr bzw. gleich wieOftMuss minus WieVieleJoker sind, soll WertKarte
                                // Notiert werden
                                welcheGehen.add(i + 1);
                        }
                        if (welcheGehen.size() > 0)
                            break; //nur wenn es geht, also wenn wir mehr als 0 Möglichkeiten gefunden haben
                    }


                    if (welcheGehen.size() > 0) {
                        //wenn mind. eine der WertKarte geht, suche jetzt die raus, welche auf Tisch schon liegt
                        ArrayList<Integer> unnoetigeWerte = new ArrayList<Integer>();
                        for (Integer aktZahl : welcheGehen) {
                            for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte())
                                if ((aktAblage.getClass() == Abwurfort.class) && (aktAblage.legevariante.getClass() == Stapel.class) && (((Stapel) aktAblage.legevariante).isFarbenSammeln() == false))
                                    for (Karte aktKarte : aktAblage.getKarten())
                                        if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == aktZahl))
                                            if (welcheGehen.size() > 1) //nur wenn es mehr als eine gibt und diese schon drin ist
                                                unnoetigeWerte.add(aktZahl);
                        }

                        // aktWert is an Integer, so this calls remove(Object) and deletes that
                        // value, not the element at that index. With an int it would remove by
                        // position instead. A value recorded several times (once per matching
                        // table card) is removed on the first call, and the later calls change
                        // nothing. The last candidate stays, even if it lies on the table too.
                        for (Integer aktWert : unnoetigeWerte)
                            if (welcheGehen.size() > 1)
                                welcheGehen.remove(aktWert);


                        //nun sollte man optimalerweise die legen, die am öftesten auf der Hand sind
                        //suche also die Karte, welche am meisten auf der Hand ist

                        int wertZumRunterlegen = welcheGehen.get(0);

                        {
                            // -1 lets the first candidate win. Strict > keeps the lower value on
                            // ties, since welcheGehen is in ascending order.
                            int meistes = -1;
                            for (Integer aktWert : welcheGehen) {
                                if (zahlen[aktWert - 1] > meistes) {
                                    meistes = zahlen[aktWert - 1];
                                    wertZumRunterlegen = aktWert;
                                }
                            }
                        }

                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == wertZumRunterlegen)) {
                                // ablageKarten is still empty before this loop, so its size is the
                                // number of cards taken so far, and this caps the stack at
                                // wieOftMuss.
                                if (ablageKarten.size() >= wieOftMuss) //Stapel voll
                                    break;
                                ablageKarten.add(aktKarte);
                            }

                        //den Rest mit Jokern auffüllen

                        int jokerNoetigAnzahl = wieOftMuss - ablageKarten.size();
                        for (int i = 0; i < jokerNoetigAnzahl; i++) {
                            // Every remaining candidate reached wieOftMuss with the same joker
                            // count, and the chosen one has the most cards, so it never needs more
                            // jokers than that count. get() leaves handJoker unchanged, because
                            // nothing else is laid in this branch.
                            ablageKarten.add(handJoker.get(i));
                        }

                    }
                }
                else { //Farbenstapel
                    //zähle, wieviele von den 4 Farben es gibt

                    int wieOftMuss = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).getAnzahl(); //anzahl, wieviele von der Farbe man runterlegen muss


                    //gucke erstmal, ob man überhaupt soviele einer Farbe zustandebringt, also
                    // ob mind. eine der Farben in der Hand mindestens wieOftMuss minus WieVieleJoker mal vorhanden ist
                    ArrayList<Farbe> welcheGehen = new ArrayList<Farbe>();
                    int gruen = 0;
                    int lila = 0;
                    int gelb = 0;
                    int rot = 0;
                    for (Karte aktKarte : tempListeSortiert) {
                        if (aktKarte.getClass() == WertKarte.class) {
                            if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN)
                                gruen++;
                            else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA)
                                lila++;
                            else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB)
                                gelb++;
                            else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT)
                                rot++;
                        }
                    }
                    // The index order GRUEN, LILA, GELB, ROT must match the switch below and the
                    // switch that maps colours back to counts.
                    int[] farben = new int[4];
                    farben[0] = gruen;
                    farben[1] = lila;
                    farben[2] = gelb;
                    farben[3] = rot;


                    for (int joker = 0; joker <= handJoker.size(); joker++) {

                        for (int i = 0; i < farben.length; i++) {
                            // Same joker escalation as for the number stack: only colours needing
                            // the fewest jokers are kept, and a colour without any card is never
                            // chosen.
                            if (farben[i] != 0 && farben[i] + joker >= wieOftMuss) //wenn einer der Farben mehr bzw. gleich wieOftMuss minus WieVieleJoker sind
                                switch (i) {
                                    case 0:
                                        welcheGehen.add(Farbe.GRUEN);
                                        break;
                                    case 1:
                                        welcheGehen.add(Farbe.LILA);
                                        break;
                                    case 2:
                                        welcheGehen.add(Farbe.GELB);
                                        break;
                                    case 3:
                                        welcheGehen.add(Farbe.ROT);
                                        break;
                                }
                        }
                        if (welcheGehen.size() > 0)
                            break; //nur wenn es geht, also wenn wir mehr als 0 Möglichkeiten gefunden haben
                    }


                    if (welcheGehen.size() > 0) {
                        //wenn mind. eine der Farben geht, suche jetzt die raus, welche auf Tisch schon liegt
                        ArrayList<Farbe> unnoetigeFarben = new ArrayList<Farbe>();
                        for (Farbe aktFarbe : welcheGehen) {
                            // Only colour stacks already on the table are checked, and only when
                            // more than one colour is possible.
                            for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte())
                                if ((aktAblage.getClass() == Abwurfort.class) && (aktAblage.legevariante.getClass() == Stapel.class) && (((Stapel) aktAblage.legevariante).isFarbenSammeln()))
                                    for (Karte aktKarte : aktAblage.getKarten())
                                        if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getFarbe().equals(aktFarbe)))
                                            if (welcheGehen.size() > 1) //nur wenn es mehr als eine gibt und diese schon drin ist
                                                unnoetigeFarben.add(aktFarbe);
                        }

                        // This is remove(Object), so it deletes that colour. Repeated entries make
                        // the later calls do nothing. The last colour stays, even if it lies on the
                        // table too.
                        for (Farbe aktFarbe : unnoetigeFarben)
                            if (welcheGehen.size() > 1)
                                welcheGehen.remove(aktFarbe);


                        //nun sollte man optimalerweise die legen, die am öftesten auf der Hand sind
                        //suche also die Farbe, welche am meisten auf der Hand ist, und lege diese weg


                        Farbe farbeZumRunterlegen = welcheGehen.get(0);

                        {
                            // Ties keep the earlier colour in welcheGehen, which follows the order
                            // GRUEN, LILA, GELB, ROT.
                            int meistes = -1;
                            for (Farbe aktFarbe : welcheGehen) {
                                int aktZahl = -1;
                                switch (aktFarbe) {
                                    case GRUEN:
                                        aktZahl = farben[0];
                                        break;
                                    case LILA:
                                        aktZahl = farben[1];
                                        break;
                                    case GELB:
                                        aktZahl = farben[2];
                                        break;
                                    case ROT:
                                        aktZahl = farben[3];
                                        break;
                                }
                                if (aktZahl > meistes) {
                                    meistes = aktZahl;
                                    farbeZumRunterlegen = aktFarbe;
                                }
                            }
                        }

                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getFarbe() == farbeZumRunterlegen)) {
                                if (ablageKarten.size() >= wieOftMuss) //Stapel voll
                                    break;
                                ablageKarten.add(aktKarte);
                            }

                        //den Rest mit Jokern auffüllen

                        int jokerNoetigAnzahl = wieOftMuss - ablageKarten.size();
                        // As with the number stack, the chosen colour never needs more jokers than
                        // the count at which it was found.
                        for (int i = 0; i < jokerNoetigAnzahl; i++) {
                            ablageKarten.add(handJoker.get(i));
                        }

                    }
                }
            }
            else { //Strasse
                // A single variant that is not a Stapel is treated as a Strasse.
                Strasse strasse = (Strasse) aktSpieler.getPhase().getLegevarianten().get(0); //diese Phase braucht nur die Strasse als Varianten

                //suche die Strasse, die möglichst schnell vollständig zusammen ist
                //zähle pro Startwert, wieviele Karten der Strasse fehlen

                int anzahl[] = new int[13];
                int i;
                for (i = 0; i < anzahl.length; i++) {
                    // -1 marks a start that cannot be used. It stays for starts too high for the
                    // street and is set again for rejected starts.
                    anzahl[i] = -1; //wenn -1, dann ist es eine Zahl, die am Ende so nicht genutzt werden kann
                }

                // Only starts whose street ends at 13 or below are tried. For a street of 5 that
                // is starts 1 to 9, where 9 covers 9..13. Higher starts keep -1.
                for (i = 1; i <= 13 - (strasse.getAnzahl() - 1); i++) {
                    anzahl[i - 1] = 0;
                    // j runs over the getAnzahl() values of the street from start i, and each
                    // value without a card in hand counts as missing.
                    for (int j = i; j <= strasse.getAnzahl() + i - 1; j++) {
                        boolean gefunden = false;
                        for (Karte aktKarte : tempListeSortiert)
                            if (((WertKarte) aktKarte).getWert() == j) {
                                gefunden = true;
                                break;
                            }
                        if (!gefunden)
                            anzahl[i - 1]++;
                    }
                }


                for (i = 0; i < anzahl.length; i++) {
                    // A start is dropped when more than getAnzahl()-2 cards are missing, i.e.
                    // fewer than two own cards. Example: a street of 5 may miss at most 3.
                    if (anzahl[i] > strasse.getAnzahl() - 2) //wenn für die Strasse weniger als 2 eigene Karten da sind, kann diese Strasse nicht genommen werden
                        anzahl[i] = -1;
                }


                ArrayList<Integer> besteWerte = new ArrayList<Integer>(); //liste mit Startwerten, welche am wenigsten Dummies benötigen (für 5 Karten lange Strasse ist das 0-3)

                {
                    // 100 exceeds any possible missing count. If every start is -1, niedrigstes
                    // stays 100, no entry matches it, and besteWerte stays empty.
                    int niedrigstes = 100;
                    for (i = 0; i < anzahl.length; i++)
                        if (anzahl[i] < niedrigstes && anzahl[i] > -1)
                            niedrigstes = anzahl[i];

                    for (i = 0; i < anzahl.length; i++)
                        if (anzahl[i] == niedrigstes)
                            besteWerte.add(i + 1);
                }
                // An empty besteWerte means no start has two own cards, and nothing is laid.
                if (besteWerte.size() > 0) {

                    //davon die, bei der die Strasse mit den vorhandenen Jokern am längsten wird
                    ArrayList<Integer> laengen = new ArrayList<Integer>(); //enthält jeweils, für jede beste Strasse, die Zahl der Karten, die ab dem Startwert mit Karten und Jokern lückenlos belegt werden können
                    for (Integer aktWert : besteWerte) {
                        int anzahlJoker = handJoker.size();
                        int laenge = 0;
                        // The run continues past the street length up to 13, counting how far own
                        // cards and jokers reach without a break. Only laenge >= getAnzahl() is
                        // checked later.
                        for (i = aktWert; i <= 13; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : tempListeSortiert)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden) {
                                if (anzahlJoker > 0) //karte muss durch Joker ersetzt werden
                                    anzahlJoker--;
                                else //kein Joker für diesen Platz der Strasse mehr da, fertig
                                    break;
                            }
                            laenge++;

                        }
                        laengen.add(laenge);
                    }

                    //nun wähle das größte Element (und falls es mehrere gibt, das kleinste!)

                    int laengste = -1;
                    int index = -1;
                    for (Integer aktLaenge : laengen) {
                        // Strict > keeps the first start with the longest run. besteWerte is
                        // ascending, so ties go to the lowest start. indexOf finds the current
                        // element because its value is greater than all earlier ones.
                        if (aktLaenge > laengste) {
                            laengste = aktLaenge;
                            index = laengen.indexOf(aktLaenge);

                        }
                    }

                    int wert = besteWerte.get(index);
                    int laenge = laengen.get(index);

                    // A run of at least getAnzahl() means the gaps in the first getAnzahl()
                    // positions were covered by jokers, so the remove(0) calls below always find
                    // one.
                    if (laenge >= strasse.getAnzahl()) {

                        //nun lege die Karten der besten Strasse ab, fehlende werden durch Joker ersetzt
                        for (i = wert; i <= strasse.getAnzahl() - 1 + wert; i++) {
                            boolean gefunden = false;
                            // Takes the first hand card of value i, so duplicates of i stay in the
                            // hand.
                            for (Karte aktKarte : aktSpieler.getHandKarten())
                                if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == i)) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                    }
                }
            }
        }
        else if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() != aktSpieler.getPhase().getLegevarianten().get(1).getClass()) { //hier angekommen haben die beiden legevarianten nicht den gleichen typ
            Stapel stapel;
            Strasse strasse;
            // Both variants are picked by class, so either order in the phase works here. Their
            // order only matters for the output; see indexOf(stapel) below.
            stapel = (Stapel) (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class ? aktSpieler.getPhase().getLegevarianten().get(0) : aktSpieler.getPhase().getLegevarianten().get(1));
            strasse = (Strasse) (aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Strasse.class ? aktSpieler.getPhase().getLegevarianten().get(0) : aktSpieler.getPhase().getLegevarianten().get(1));


            if (!stapel.isFarbenSammeln()) { //hier dann Zahlenstapel und Strasse

                // Each entry pairs the stack cards (Karten1) with the street's own cards (Karten2)
                // and the street start.
                ArrayList<HilfsListe> moeglichkeiten = new ArrayList<HilfsListe>(); //liste, die alle Möglichkeiten, den Stapel und die Strasse zu füllen, beinhaltet, sowie an welcher Stelle die Strasse beginnen muss

                // i is the stack value, and every value from 1 to 13 is tried.
                for (int i = 1; i <= 13; i++) { //zunächst sind alle Stellen checken
                    //zähle, wieviele von den 13 WertKarte es gibt
                    int wieOft = 0;
                    ArrayList<Karte> kartenListeOhneStapelKarten = new ArrayList<Karte>();
                    ArrayList<Karte> kartenListeMitNurStapelKarten = new ArrayList<Karte>();

                    for (Karte aktKarte : tempListeSortiert) {
                        // At most stapel.getAnzahl() cards of value i go to the stack. Further
                        // copies of i stay with the rest and may fill the street. Example: stack
                        // of 3 and four 5s gives three 5s for the stack, and the fourth 5 can sit
                        // in a street.
                        if ((((WertKarte) aktKarte).getWert() == i) && (kartenListeMitNurStapelKarten.size() < stapel.getAnzahl())) { //wird natürlich nur genommen, wenn man noch nicht schon genug für den Stapel gefunden hat
                            kartenListeMitNurStapelKarten.add(aktKarte);
                            wieOft++;
                        }
                        else
                            kartenListeOhneStapelKarten.add(aktKarte);
                    }

                    // A stack needs at least one own card; jokers alone are not accepted.
                    if (wieOft != 0) {
                        if ((handJoker.size() + wieOft) >= stapel.getAnzahl()) { //es wäre theoretisch möglich, den Stapel zu machen
                            //gucke nun, welche Strassen mit den restlichen Karten und Jokern möglich sind

                            //jetzt nachschauen, welche Joker auf jeden Fall für den Stapel gebraucht werden, und dann die, die übrig bleiben zum Strasse legen nutzen
                            int restJoker = handJoker.size();
                            // Jokers the stack needs are reserved first, and only the remainder
                            // may fill street gaps. Example: stack of 3, one 5 in hand and 3
                            // jokers: 2 go to the stack, so restJoker = 1.
                            if (stapel.getAnzahl() - wieOft > 0)
                                restJoker = restJoker - (stapel.getAnzahl() - wieOft);

                            // Same start range as for the single street: for a street of 5, starts
                            // 1 to 9.
                            for (int j = 1; j <= 13 - (strasse.getAnzahl() - 1); j++) { //probiere aus, an welchen Stellen die Strasse liegen könnte
                                ArrayList<Karte> fuerStrasseGefundeneKarten = new ArrayList<Karte>();
                                int jokerZaehler = 0;
                                for (int k = j; k <= strasse.getAnzahl() - 1 + j; k++) { //nun prüfe für alle Zahlem, ob diese rein passen
                                    boolean gefunden = false;
                                    // Only cards not taken for the stack are searched, so no card
                                    // serves both the stack and the street.
                                    for (Karte aktKarte : kartenListeOhneStapelKarten)
                                        if (((WertKarte) aktKarte).getWert() == k) {
                                            fuerStrasseGefundeneKarten.add(aktKarte);
                                            gefunden = true;
                                            break;
                                        }
                                    if (!gefunden)
                                        jokerZaehler++;
                                }

                                // A street needs at least two own cards, as in the single-street
                                // case, and at most restJoker gaps may be bridged.
                                if (jokerZaehler <= restJoker && (fuerStrasseGefundeneKarten.size() >= 2)) { //diese Möglichkeit eine Strasse an die Stapel anzuhängen,
                                    //notieren
                                    HilfsListe neueMoeglichkeit = new HilfsListe();
                                    neueMoeglichkeit.setKarten1(kartenListeMitNurStapelKarten);
                                    neueMoeglichkeit.setKarten2(fuerStrasseGefundeneKarten);
                                    neueMoeglichkeit.setStartWert(j);
                                    moeglichkeiten.add(neueMoeglichkeit);
                                }
                            }
                        }
                    }
                }

                if (moeglichkeiten.size() > 0) {
                    //nun die Möglichkeit wählen, was die meisten Karten "wegbringt"

                    int meisteKarten = -1;
                    int index = -1;
                    for (HilfsListe aktHL : moeglichkeiten) {
                        // Strict > keeps the earliest of equally good options, that is the lowest
                        // stack value, then the lowest street start. The sum counts own cards
                        // only, so the option that gets rid of the most hand cards wins.
                        if ((aktHL.getKarten1().size() + aktHL.getKarten2().size()) > meisteKarten) {
                            meisteKarten = aktHL.getKarten1().size() + aktHL.getKarten2().size();
                            index = moeglichkeiten.indexOf(aktHL);
                        }


                    }

                    // The output follows the phase order, not the branch order. If the stack is
                    // the phase's first variant it is laid first, otherwise the street is. The
                    // null separator always sits between the two.
                    if (aktSpieler.getPhase().getLegevarianten().indexOf(stapel) == 0) {
                        //erst den Stapel, dann die Strasse

                        ArrayList<Karte> ablageStapel = moeglichkeiten.get(index).getKarten1();
                        ArrayList<Karte> ablageStrasse = moeglichkeiten.get(index).getKarten2();
                        int startWert = moeglichkeiten.get(index).getStartWert();

                        //fülle jetzt den Stapel bis voll mit Dummies
                        int zaehlerGroesse = stapel.getAnzahl() - ablageStapel.size();
                        for (int i = 0; i < zaehlerGroesse; i++) {
                            // Jokers for the stack are removed from handJoker first, so the street
                            // loop below draws from what is left. The search above kept street
                            // gaps within restJoker, so enough remain.
                            ablageStapel.add(handJoker.remove(0)); //Joker an diese stelle
                        }

                        for (Karte aktKarte : ablageStapel) {
                            // ablageKarten is empty before this loop, so its size counts the stack
                            // cards and stops at the stack size.
                            if (ablageKarten.size() >= stapel.getAnzahl())
                                break;
                            ablageKarten.add(aktKarte);
                        }
                        // null separates the first variant's cards from the second's.
                        ablageKarten.add(null);

                        for (int i = startWert; i <= strasse.getAnzahl() - 1 + startWert; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : ablageStrasse)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            // Each street gap takes the next joker. The search kept the gaps
                            // within restJoker, so enough remain.
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                    }
                    else {
                        //erst die Strasse, dann den Stapel
                        ArrayList<Karte> ablageStapel = moeglichkeiten.get(index).getKarten1();
                        ArrayList<Karte> ablageStrasse = moeglichkeiten.get(index).getKarten2();
                        int startWert = moeglichkeiten.get(index).getStartWert();
                        for (int i = startWert; i <= strasse.getAnzahl() - 1 + startWert; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : ablageStrasse)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                        ablageKarten.add(null);
                        // Taken after the null separator, so the difference below counts only
                        // cards laid on the stack.
                        int anzahlKartenSchonDrin = ablageKarten.size();

                        //fülle jetzt den Stapel bis voll mit Dummies
                        int zaehlerGroesse = stapel.getAnzahl() - ablageStapel.size();
                        for (int i = 0; i < zaehlerGroesse; i++) {
                            ablageStapel.add(handJoker.remove(0)); //Joker an diese stelle
                        }

                        for (Karte aktKarte : ablageStapel) {
                            if (ablageKarten.size() - anzahlKartenSchonDrin >= stapel.getAnzahl())
                                break;
                            ablageKarten.add(aktKarte);
                        }

                    }

                }

            }
            else { //Farbenstapel und Strasse

                ArrayList<HilfsListe> moeglichkeiten = new ArrayList<HilfsListe>(); //liste, die alle Möglichkeiten, den Stapel und die Strasse zu füllen, beinhaltet, sowie an welcher Stelle die Strasse beginnen muss

                for (int i = 0; i <= 4; i++) { //Farbenstapel wird aufgefüllt

                    int wieOft = 0;
                    ArrayList<Karte> kartenListeOhneStapelKarten = new ArrayList<Karte>();
                    ArrayList<Karte> kartenListeMitNurStapelKarten = new ArrayList<Karte>();

                    for (Karte aktKarte : tempListeSortiert) {

                        Farbe aktFarbe = null;
                        switch (i) {
                            case 0:
                                aktFarbe = Farbe.GELB;
                                break;
                            case 1:
                                aktFarbe = Farbe.GRUEN;
                                break;
                            case 2:
                                aktFarbe = Farbe.LILA;
                                break;
                            case 3:
                                aktFarbe = Farbe.ROT;
                                break;
                        }
                        // Every card of this colour goes to the stack with no cap, so Karten1 can
                        // be longer than the stack. The copy loop further down stops at
                        // stapel.getAnzahl(), and surplus cards of the colour are not laid.
                        if ((((WertKarte) aktKarte).getFarbe() == aktFarbe)) { //wird genommen
                            kartenListeMitNurStapelKarten.add(aktKarte);
                            wieOft++;
                        }
                        else
                            kartenListeOhneStapelKarten.add(aktKarte);
                    }

                    if (wieOft != 0) {
                        if ((handJoker.size() + wieOft) >= stapel.getAnzahl()) { //es wäre theoretisch möglich, den Stapel zu machen
                            //gucke nun, welche Strassen mit den restlichen Karten und Jokern möglich sind

                            //jetzt nachschauen, welche Joker auf jeden Fall für den Stapel gebraucht werden, und dann die, die übrig bleiben zum Strasse legen nutzen
                            int restJoker = handJoker.size();
                            if (stapel.getAnzahl() - wieOft > 0)
                                restJoker = restJoker - (stapel.getAnzahl() - wieOft);

                            for (int j = 1; j <= 13 - (strasse.getAnzahl() - 1); j++) { //probiere aus, an welchen Stellen die Strasse liegen könnte
                                ArrayList<Karte> fuerStrasseGefundeneKarten = new ArrayList<Karte>();
                                int jokerZaehler = 0;
                                for (int k = j; k <= strasse.getAnzahl() - 1 + j; k++) { //nun prüfe für alle Zahlem, ob diese rein passen
                                    boolean gefunden = false;
                                    for (Karte aktKarte : kartenListeOhneStapelKarten)
                                        if (((WertKarte) aktKarte).getWert() == k) {
                                            fuerStrasseGefundeneKarten.add(aktKarte);
                                            gefunden = true;
                                            break;
                                        }
                                    if (!gefunden)
                                        jokerZaehler++;
                                }

                                // Same rule as for the number stack: at least two own cards, and
                                // the gaps must fit into restJoker.
                                if (jokerZaehler <= restJoker && ((fuerStrasseGefundeneKarten.size() >= 2))) { //diese Möglichkeit eine Strasse an die Stapel anzuhängen,
                                    //notieren
                                    HilfsListe neueMoeglichkeit = new HilfsListe();
                                    neueMoeglichkeit.setKarten1(kartenListeMitNurStapelKarten);
                                    neueMoeglichkeit.setKarten2(fuerStrasseGefundeneKarten);
                                    neueMoeglichkeit.setStartWert(j);
                                    moeglichkeiten.add(neueMoeglichkeit);
                                }
                            }
                        }
                    }
                }

                if (moeglichkeiten.size() > 0) {
                    //nun die Möglichkeit wählen, was die meisten Karten "wegbringt"

                    int meisteKarten = -1;
                    int index = -1;
                    for (HilfsListe aktHL : moeglichkeiten) {
                        // The total includes every card of the stack colour, even those the cap
                        // below will not lay.
                        if ((aktHL.getKarten1().size() + aktHL.getKarten2().size()) > meisteKarten) {
                            meisteKarten = aktHL.getKarten1().size() + aktHL.getKarten2().size();
                            index = moeglichkeiten.indexOf(aktHL);
                        }


                    }

                    if (aktSpieler.getPhase().getLegevarianten().indexOf(stapel) == 0) {
                        //erst den Stapel, dann die Strasse

                        ArrayList<Karte> ablageStapel = moeglichkeiten.get(index).getKarten1();
                        ArrayList<Karte> ablageStrasse = moeglichkeiten.get(index).getKarten2();
                        int startWert = moeglichkeiten.get(index).getStartWert();

                        //fülle jetzt den Stapel bis voll mit Dummies
                        int zaehlerGroesse = stapel.getAnzahl() - ablageStapel.size();
                        for (int i = 0; i < zaehlerGroesse; i++) {
                            ablageStapel.add(handJoker.remove(0)); //Joker an diese stelle
                        }

                        for (Karte aktKarte : ablageStapel) {
                            // The colour stack's Karten1 was not capped, so this cap decides how
                            // many cards are laid. Surplus cards of the colour stay in the hand.
                            if (ablageKarten.size() >= stapel.getAnzahl())
                                break;
                            ablageKarten.add(aktKarte);
                        }
                        ablageKarten.add(null);

                        for (int i = startWert; i <= strasse.getAnzahl() - 1 + startWert; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : ablageStrasse)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                    }
                    else {
                        //erst die Strasse, dann den Stapel
                        ArrayList<Karte> ablageStapel = moeglichkeiten.get(index).getKarten1();
                        ArrayList<Karte> ablageStrasse = moeglichkeiten.get(index).getKarten2();
                        int startWert = moeglichkeiten.get(index).getStartWert();
                        for (int i = startWert; i <= strasse.getAnzahl() - 1 + startWert; i++) {
                            boolean gefunden = false;
                            for (Karte aktKarte : ablageStrasse)
                                if (((WertKarte) aktKarte).getWert() == i) {
                                    ablageKarten.add(aktKarte);
                                    gefunden = true;
                                    break;
                                }
                            if (!gefunden)
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                        ablageKarten.add(null);
                        int kartenAnzahlSchonDrin = ablageKarten.size();

                        //fülle jetzt den Stapel bis voll mit Dummies
                        int zaehlerGroesse = stapel.getAnzahl() - ablageStapel.size();
                        for (int i = 0; i < zaehlerGroesse; i++) {
                            ablageStapel.add(handJoker.remove(0)); //Joker an diese stelle
                        }

                        for (Karte aktKarte : ablageStapel) {
                            // kartenAnzahlSchonDrin was taken after the null, so this difference
                            // counts only stack cards.
                            if (ablageKarten.size() - kartenAnzahlSchonDrin >= stapel.getAnzahl())
                                break;
                            ablageKarten.add(aktKarte);
                        }

                    }

                }


            }

        }
        else if (aktSpieler.getPhase().getLegevarianten().get(0).getClass() != Strasse.class) {
            //beide legevarianten sind stapel
            if (!(((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln()) && !(((Stapel) aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln())) {
                //beide Stapel sind Zahlenstapel

                int wieOftMuss1 = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).getAnzahl(); //anzahl, wieviele der WertKarte man runterlegen muss
                int wieOftMuss2 = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(1)).getAnzahl(); //anzahl, wieviele der WertKarte man runterlegen muss

                //gucke erstmal, ob man überhaupt soviele einer WertKarte zustandebringt,
                //also ob mind. eine der wertKarten in der Hand mindestens wieOftMuss minus WieVieleJoker mal vorhanden ist
                ArrayList<Integer> welcheGehen1 = new ArrayList<Integer>();
                ArrayList<Integer> welcheGehen2 = new ArrayList<Integer>();
                // There is no early break here. Every value that reaches wieOftMuss1 with up to
                // all jokers is kept, once for each joker count at which it qualifies. The
                // cheapest pair is chosen below by total joker need.
                for (int joker = 0; joker <= handJoker.size(); joker++) {

                    for (int i = 0; i < zahlen.length; i++) {
                        if (zahlen[i] != 0 && zahlen[i] + joker >= wieOftMuss1) //wenn einer der wertKarten mehr bzw. gleich wieOftMuss minus WieVieleJoker sind, soll WertKarte
                            // Notiert werden
                            welcheGehen1.add(i + 1);
                    }
                }
                for (int joker = 0; joker <= handJoker.size(); joker++) {

                    for (int i = 0; i < zahlen.length; i++) {
                        if (zahlen[i] != 0 && zahlen[i] + joker >= wieOftMuss2) //wenn einer der wertKarten mehr bzw. gleich wieOftMuss minus WieVieleJoker sind, soll WertKarte
                            // Notiert werden
                            welcheGehen2.add(i + 1);
                    }
                }

                if ((welcheGehen1.size() > 0) && (welcheGehen2.size() > 0)) {
                    //nun prüfen, WELCHE die wenigsten Joker benötigen, und die auswählen

                    ArrayList<HilfsListeStapelKI> hilfslisteStapelKi = new ArrayList<HilfsListeStapelKI>();
                    for (Integer wertListe1 : welcheGehen1) {
                        // This is negative when there are more cards than needed. It is clamped to
                        // 0 so surplus cards do not offset jokers for the other stack.
                        int jokerNoetig1 = wieOftMuss1 - zahlen[wertListe1 - 1];
                        if (jokerNoetig1 < 0)
                            jokerNoetig1 = 0;
                        for (Integer wertListe2 : welcheGehen2) {
                            int jokerNoetig2 = wieOftMuss2 - zahlen[wertListe2 - 1];
                            if (jokerNoetig2 < 0)
                                jokerNoetig2 = 0;

                            // The two stacks must use different values. Example: two stacks of 3,
                            // hand 4,4,4,8,8 and 1 joker: the pair (4,8) needs 0+1 = 1 joker and
                            // is kept.
                            if (wertListe2.intValue() != wertListe1.intValue()) //gut, es sind zwei unterschiedliche Werte, die Möglicherweise benutzt werden können
                                if ((jokerNoetig1 + jokerNoetig2) <= handJoker.size()) //auch gut, es gibt genügend Joker
                                    hilfslisteStapelKi.add(new HilfsListeStapelKI(wertListe1, wertListe2, jokerNoetig1 + jokerNoetig2)); //übernimm die Idee und merk die Anzahl der benötigten Joker

                            //ansonsten, lösche diese Kombination (mache einfach nix)


                        }
                    }

                    if (hilfslisteStapelKi.size() > 0) {

                        //wähle die Kombination, welche am wenigsten Joker braucht
                        int wenigsteJoker = 100;
                        // 100 exceeds any joker count, and strict < keeps the first pair with the
                        // fewest jokers.
                        HilfsListeStapelKI beste = hilfslisteStapelKi.get(0);
                        for (HilfsListeStapelKI aktHilfsListe : hilfslisteStapelKi)
                            if (aktHilfsListe.getJoker() < wenigsteJoker)
                                wenigsteJoker = (beste = aktHilfsListe).getJoker();


                        int wertZumRunterlegen1 = beste.getWert1();
                        int wertZumRunterlegen2 = beste.getWert2();

                        //schau nun, wieviele es davon gibt

                        int wievieleKarten = 0;
                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == wertZumRunterlegen1)) {
                                // ablageKarten is empty before this loop, so this caps the first
                                // stack at wieOftMuss1.
                                if (ablageKarten.size() >= wieOftMuss1)
                                    break;
                                ablageKarten.add(aktKarte);
                                wievieleKarten++;
                            }
                        //den Rest mit Jokern auffüllen
                        int jokerNoetigAnzahl = wieOftMuss1 - wievieleKarten;
                        if (jokerNoetigAnzahl < 0)
                            jokerNoetigAnzahl = 0;

                        // Taken before the first stack's jokers are removed, so the check below
                        // compares both stacks' needs with the full count.
                        int jokerAnzahl = handJoker.size(); //Joker vor dem ersten Stapel, um zu prüfen, ob sie für beide Stapel reichen
                        for (int i = 0; i < jokerNoetigAnzahl; i++) {
                            ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                        ablageKarten.add(null);



                        //nun machen wir das gleiche nochmal für die zweite Karte
                        wievieleKarten = 0;
                        // Taken after the null, so the cap below counts only the second stack's
                        // cards.
                        int wievieleKartenSchonDrin = ablageKarten.size();
                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getWert() == wertZumRunterlegen2)) {
                                if ((ablageKarten.size() - wievieleKartenSchonDrin) >= wieOftMuss2)
                                    break;
                                ablageKarten.add(aktKarte);
                                wievieleKarten++;
                            }
                        //den Rest mit Jokern auffüllen
                        int jokerNoetigAnzahl2 = wieOftMuss2 - wievieleKarten;
                        if (jokerNoetigAnzahl2 < 0)
                            jokerNoetigAnzahl2 = 0;

                        // If jokers fall short, the whole list is cleared, first stack included,
                        // and nothing is laid.
                        if (jokerNoetigAnzahl + jokerNoetigAnzahl2 > jokerAnzahl) //nicht genug Joker für beide Stapel
                            ablageKarten.clear();
                        else
                            for (int i = 0; i < jokerNoetigAnzahl2; i++) {
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                            }
                    }
                }

            }
            else if ((((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln()) && (((Stapel) aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln())) {
                //beide Stapel Farbenstapel

                //zähle, wieviele von den vier Farben es gibt

                int wieOftMuss1 = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(0)).getAnzahl(); //anzahl, wieviele von der Farbe man runterlegen muss
                int wieOftMuss2 = ((Stapel) aktSpieler.getPhase().getLegevarianten().get(1)).getAnzahl(); //anzahl, wieviele von der Farbe man runterlegen muss


                //gucke erstmal, ob man überhaupt soviele einer Farbe zustandebringt, also
                // ob mind. eine der Farben in der Hand mindestens wieOftMuss minus WieVieleJoker mal vorhanden ist
                ArrayList<Farbe> welcheGehen1 = new ArrayList<Farbe>();
                ArrayList<Farbe> welcheGehen2 = new ArrayList<Farbe>();
                int gruen = 0;
                int lila = 0;
                int gelb = 0;
                int rot = 0;
                for (Karte aktKarte : tempListeSortiert) {
                    if (aktKarte.getClass() == WertKarte.class) {
                        if (((WertKarte) aktKarte).getFarbe() == Farbe.GRUEN)
                            gruen++;
                        else if (((WertKarte) aktKarte).getFarbe() == Farbe.LILA)
                            lila++;
                        else if (((WertKarte) aktKarte).getFarbe() == Farbe.GELB)
                            gelb++;
                        else if (((WertKarte) aktKarte).getFarbe() == Farbe.ROT)
                            rot++;
                    }
                }
                int[] farben = new int[4];
                farben[0] = gruen;
                farben[1] = lila;
                farben[2] = gelb;
                farben[3] = rot;


                // As for the single colour stack, the search stops at the lowest joker count that
                // yields a colour.
                for (int joker = 0; joker <= handJoker.size(); joker++) {

                    for (int i = 0; i < farben.length; i++) {
                        if (farben[i] != 0 && farben[i] + joker >= wieOftMuss1) //wenn einer der Farben mehr bzw. gleich wieOftMuss minus WieVieleJoker sind
                            switch (i) {
                                case 0:
                                    welcheGehen1.add(Farbe.GRUEN);
                                    break;
                                case 1:
                                    welcheGehen1.add(Farbe.LILA);
                                    break;
                                case 2:
                                    welcheGehen1.add(Farbe.GELB);
                                    break;
                                case 3:
                                    welcheGehen1.add(Farbe.ROT);
                                    break;
                            }
                    }
                    if (welcheGehen1.size() > 0)
                        break; //nur wenn es geht, also wenn wir mehr als 0 Möglichkeiten gefunden haben
                }

                for (int joker = 0; joker <= handJoker.size(); joker++) {

                    for (int i = 0; i < farben.length; i++) {
                        if (farben[i] != 0 && farben[i] + joker >= wieOftMuss2) //wenn einer der Farben mehr bzw. gleich wieOftMuss minus WieVieleJoker sind
                            switch (i) {
                                case 0:
                                    welcheGehen2.add(Farbe.GRUEN);
                                    break;
                                case 1:
                                    welcheGehen2.add(Farbe.LILA);
                                    break;
                                case 2:
                                    welcheGehen2.add(Farbe.GELB);
                                    break;
                                case 3:
                                    welcheGehen2.add(Farbe.ROT);
                                    break;
                            }
                    }
                    // The search for the second stack continues with more jokers while both stacks
                    // can only use the same single colour. The second stack must differ from the
                    // first below.
                    if (welcheGehen2.size() > 0)  //nur wenn es geht, also wenn wir mehr als 0 Möglichkeiten gefunden haben
                        if ((welcheGehen1.size() == 1) && (welcheGehen2.size() == 1) && (welcheGehen1.get(0).equals(welcheGehen2.get(0)))) {
                            //da wurde für beide Stapel nur dieselbe Farbe gefunden: mit mehr Jokern weitersuchen
                        }
                        else
                            break;
                }

                if ((welcheGehen1.size() > 0) && (welcheGehen2.size() > 0)) {
                    //nimm die erste mögliche Farbe von welcheGehen1, die nicht auch in welcheGehen2 vorkommt

                    Farbe farbeZumRunterlegen1 = null;
                    Farbe farbeZumRunterlegen2 = null;
                    // Prefers a colour for the first stack that is not a candidate for the second,
                    // so the second stack keeps all its options.
                    for (Farbe wertListe1 : welcheGehen1) {
                        boolean gefunden = false;
                        for (Farbe wertListe2 : welcheGehen2) {
                            if (wertListe1.equals(wertListe2)) { //diese Farbe ginge auch für den zweiten Stapel
                                gefunden = true;
                                break;
                            }
                        }
                        if (!gefunden) {
                            farbeZumRunterlegen1 = wertListe1;
                            break;
                        }
                    }
                    // Every first-stack colour also fits the second. The first one is taken, and
                    // the second stack must then pick another.
                    if (farbeZumRunterlegen1 == null)
                        farbeZumRunterlegen1 = welcheGehen1.get(0); //gibt es nicht, also darf für den zweiten Stapel nicht dieselbe Farbe genommen werden

                    // The second stack must differ from the first. If welcheGehen2 holds only that
                    // colour, farbeZumRunterlegen2 stays null and nothing is laid.
                    for (Farbe aktWert : welcheGehen2) {
                        if (!aktWert.equals(farbeZumRunterlegen1)) {
                            farbeZumRunterlegen2 = aktWert;
                            break;
                        }
                    }

                    if (farbeZumRunterlegen1 != null && farbeZumRunterlegen2 != null) {
                        //schau nun, wieviele es davon gibt

                        int wievieleKarten = 0;
                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getFarbe().equals(farbeZumRunterlegen1))) {
                                if (ablageKarten.size() >= wieOftMuss1)
                                    break;
                                ablageKarten.add(aktKarte);
                                wievieleKarten++;
                            }

                        //den Rest mit Jokern auffüllen
                        int jokerNoetigAnzahl = wieOftMuss1 - wievieleKarten;
                        if (jokerNoetigAnzahl < 0)
                            jokerNoetigAnzahl = 0;

                        // Taken before any jokers are removed, so the check below covers both
                        // stacks together.
                        int jokerAnzahl = handJoker.size(); //Joker vor dem ersten Stapel, um zu prüfen, ob sie für beide Stapel reichen

                        for (int i = 0; i < jokerNoetigAnzahl; i++) {
                            ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                        }
                        ablageKarten.add(null);

                        //nun machen wir das gleiche nochmal für die zweite Karte
                        wievieleKarten = 0;
                        int wievieleKartenSchonDrin = ablageKarten.size();
                        for (Karte aktKarte : aktSpieler.getHandKarten())
                            if ((aktKarte.getClass() == WertKarte.class) && (((WertKarte) aktKarte).getFarbe().equals(farbeZumRunterlegen2))) {
                                if ((ablageKarten.size() - wievieleKartenSchonDrin) >= wieOftMuss2)
                                    break;
                                ablageKarten.add(aktKarte);
                                wievieleKarten++;
                            }
                        //den Rest mit Jokern auffüllen
                        int jokerNoetigAnzahl2 = wieOftMuss2 - wievieleKarten;
                        if (jokerNoetigAnzahl2 < 0)
                            jokerNoetigAnzahl2 = 0;

                        // If jokers fall short, both stacks are discarded together.
                        if (jokerNoetigAnzahl + jokerNoetigAnzahl2 > jokerAnzahl) //nicht genug Joker für beide Stapel
                            ablageKarten.clear();
                        else
                            for (int i = 0; i < jokerNoetigAnzahl2; i++) {
                                ablageKarten.add(handJoker.remove(0)); //Joker an diese stelle
                            }
                    }
                }

            }


        }

        // Applied to every branch's result, and if it returns true the whole proposal is dropped.
        // Phases with two streets, or with one number stack and one colour stack, match no branch
        // above and reach this point with an empty list.
        if (checkAussetzProblematik(aktSpieler, ablageKarten)) { //in diesem Fall nichts ablegen
            ablageKarten.clear();
        }



        return ablageKarten;
    }


	// Prüft, ob eine Karte auf dem Ablagestapel angelegt werden kann.
	private boolean checkAnlegen(Spieler aktSpieler) {
		// Checks the whole hand and lays the first card that fits.
		return checkAnlegenMitKarte(aktSpieler, true, null);
	}


	private boolean checkAnlegen(Spieler aktSpieler, Karte karte) {
		// Tests only the given card and never lays anything.
		return checkAnlegenMitKarte(aktSpieler, false, karte);
	}


	// Prüft, ob eine Karte auf dem Ablagestapel angelegt werden kann.
	// Ist "karte" null, werden alle Handkarten geprüft, sonst nur die
	// übergebene Karte. Mit "durchfuehren" wird die gefundene Karte auch
	// angelegt.
	private boolean checkAnlegenMitKarte(Spieler aktSpieler,
			boolean durchfuehren, Karte karte) {
		// Hat die Person 2 Karten auf der Hand, setzen alle anderen aus und
		// hält sie ein Aussetzen, wird nicht angelegt
		if (aktSpieler.getHandKarten().size() == 2) {
			boolean alleAussetzen = true;
			for (Spieler currSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				if (currSpieler.equals(aktSpieler))
					continue;
				if (!currSpieler.isAussetzen()) {
					alleAussetzen = false;
					break;
				}
			}
			if (alleAussetzen) {
				// Prüfen ob der Spieler ein Aussetzen auf der Hand hält
				Karte aussetzKarte = null;
				for (Karte aktKarte : aktSpieler.getHandKarten()) {
					// Exact class comparisons are used throughout, so subclasses of Aussetzen,
					// Joker, WertKarte, Abwurfort, Strasse or Stapel never match.
					if (aktKarte.getClass() == Aussetzen.class) {
						aussetzKarte = aktKarte;
						break;
					}
				}
				if (aussetzKarte != null)
					return false;
			}

		}

		// Bei 10 oder mehr Handkarten wird nicht angelegt
		if (aktSpieler.getHandKarten().size() >= 10)
			return false;

		// Bei weniger als 2 Handkarten ohne vorgegebene Karte wird nicht
		// angelegt
		if (aktSpieler.getHandKarten().size() < 2 && karte == null)
			return false;

		ArrayList<Karte> karten;
		// A single joker is accepted at once, before any place or hand check beyond the size rules
		// above.
		if (karte == null)
			// alle Handkarten prüfen
			karten = aktSpieler.getHandKarten();
		else {
			// nur die übergebene Karte prüfen
			if (karte.getClass() == Joker.class)
				return true;
			else {
				// Für generelles Testen erstellen wir eine Liste
				karten = new ArrayList<Karte>();
				karten.add(karte);
			}
		}
		// Zuerst sammel ich alle möglichen Ablageorte und passe diese an an
		// die Karten
		ArrayList<HilfsListeAnlegen> hilfsListe = new ArrayList<HilfsListeAnlegen>();
		for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()) {
			// Only non-empty Abwurfort places get an entry in hilfsListe. The later loops find no
			// entry for other places and skip them.
			if (aktAblage.getClass() != Abwurfort.class)
				continue;

			// nehme keine leeren Ablageorte
			if (aktAblage.getKarten().size() <= 0)
				continue;

			// 3 Fälle Strassen, Stapel-Farbe, Stapel-Wert
			Legevariante lege = aktAblage.legevariante;
			// Ich bastel mir die Werte Samt Richtung die geprüft werden soll
			// in eine Liste
			ArrayList<InfoAnlage> moeglicheWerte = new ArrayList<InfoAnlage>();
			// Stays null for streets and value stacks. It is only set for colour stacks that hold
			// a value card.
			Farbe moeglicheFarbe = null;
			if (lege.getClass() == Strasse.class) {
				int i;

				for (i = 0; i < aktAblage.getKarten().size(); i++) {
					// Liste von vorne durchlaufen
					Karte aktKarte = aktAblage.getKarten().get(i);
					if (aktKarte.getClass() != WertKarte.class)
						continue;
					// Der Kartenwert der ersten Wertkarte minus ihrem Index
					// ist der Wert der ersten Karte der Strasse
					int wertDerErstenKarte = ((WertKarte) aktKarte).getWert()
							- i;
					// Worked example: the first value card sits at index 2 with value 7, so the
					// street starts at 5 and 4 is offered on the left. A street starting at 1
					// offers nothing on the left.
					if (wertDerErstenKarte > 1) {
						// links kann der Wert davor angelegt werden
						InfoAnlage neueInfo = new InfoAnlage();
						neueInfo.setWert(wertDerErstenKarte - 1);
						// Code 1 means the left end, 2 the right end and 0 a value stack. The
						// joker steps below rely on these codes.
						neueInfo.setLinksRechts(1);
						moeglicheWerte.add(neueInfo);
					}
					break;
				}

				// stepper zählt die Nicht-Wertkarten am Ende der Liste
				int stepper = 0;
				// Worked example: the last value card is 9 and two non-value cards follow it, so
				// the street ends at 11 and 12 is offered on the right. An end of 13 offers
				// nothing.
				for (i = aktAblage.getKarten().size() - 1; i >= 0; i--) {
					// Liste von hinten durchlaufen
					Karte aktKarte = aktAblage.getKarten().get(i);
					if (aktKarte.getClass() != WertKarte.class) {
						stepper++;
						continue;
					}
					// Der Wert der letzten Karte ist die letzte Wertkarte plus
					// die Anzahl der Karten dahinter
					int wertDerLetztenKarte = ((WertKarte) aktKarte).getWert()
							+ stepper;
					if (wertDerLetztenKarte < 13) {
						// rechts kann der Wert danach angelegt werden
						InfoAnlage neueInfo = new InfoAnlage();
						neueInfo.setWert(wertDerLetztenKarte + 1);
						neueInfo.setLinksRechts(2);
						moeglicheWerte.add(neueInfo);
					}
					break;
				}

			} else if (((Stapel) lege).isFarbenSammeln()) {
				// die Farbe der ersten Wertkarte der Liste zählt
				int i;
				for (i = 0; i < aktAblage.getKarten().size(); i++) {
					Karte aktKarte = aktAblage.getKarten().get(i);
					if (aktKarte.getClass() == WertKarte.class) {
						moeglicheFarbe = ((WertKarte) aktKarte).getFarbe();
						break;
					}
				}
			} else {
				// Wert Stapel
				int i;
				for (i = 0; i < aktAblage.getKarten().size(); i++) {
					Karte aktKarte = aktAblage.getKarten().get(i);
					if (aktKarte.getClass() == WertKarte.class) {
						InfoAnlage neueInfo = new InfoAnlage();
						neueInfo.setWert(((WertKarte) aktKarte).getWert());
						neueInfo.setLinksRechts(0);
						moeglicheWerte.add(neueInfo);
						break;
					}
				}
			}
			HilfsListeAnlegen neueHilfsListe = new HilfsListeAnlegen();
			neueHilfsListe.setMoeglicheFarbe(moeglicheFarbe);
			neueHilfsListe.setMoeglicheWerte(moeglicheWerte);
			neueHilfsListe.setOrt((Abwurfort) aktAblage);
			hilfsListe.add(neueHilfsListe);
		}

		// Zuerst schau ich ob ich an einer Strasse anlegen kann
		for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()) {
			if (aktAblage.getClass() == Abwurfort.class) {
				Legevariante lege = aktAblage.legevariante;
				if (lege.getClass() == Strasse.class) {
					// Eine Strasse
					for (HilfsListeAnlegen aktHilfsliste : hilfsListe) {
						// suche nach dem Eintrag zu meinem Ablageort
						if (aktHilfsliste.getOrt().equals(aktAblage)) {
							for (InfoAnlage aktInfo : aktHilfsliste
									.getMoeglicheWerte()) {
								int wert = aktInfo.getWert();
								int linksRechts = aktInfo.getLinksRechts();
								for (Karte aktKarte : karten) {
									if (aktKarte.getClass() != WertKarte.class)
										continue;
									if (((WertKarte) aktKarte).getWert() == wert) {
										if (durchfuehren) {
											boolean links = false;
											if (linksRechts == 1)
												links = true;
											anlegenKarteKI(aktSpieler,
													aktKarte,
													(Abwurfort) aktAblage,
													links);
										}

										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		// Es gibt keine Strasse wo ich anlegen könnte. Jetzt schau ich ob ich
		// beim Stapel anlegen kann
		for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()) {
			if (aktAblage.getClass() == Abwurfort.class) {
				Legevariante lege = aktAblage.legevariante;
				if (lege.getClass() == Stapel.class) {
					// Ein Stapel
					for (HilfsListeAnlegen aktHilfsliste : hilfsListe) {
						// suche nach dem Eintrag zu meinem Ablageort
						if (aktHilfsliste.getOrt().equals(aktAblage)) {
							if (((Stapel) lege).isFarbenSammeln()) {
								Farbe farbe = aktHilfsliste
										.getMoeglicheFarbe();
								for (Karte aktKarte : karten) {
									if (aktKarte.getClass() != WertKarte.class)
										continue;
									if (((WertKarte) aktKarte).getFarbe() == farbe) {
										if (durchfuehren) {
											anlegenKarteKI(aktSpieler,
													aktKarte,
													(Abwurfort) aktAblage,
													false);
										}

										return true;
									}
								}

							} else {
								// Wert Stapel
								for (InfoAnlage aktInfo : aktHilfsliste
										.getMoeglicheWerte()) {
									int wert = aktInfo.getWert();
									for (Karte aktKarte : karten) {
										if (aktKarte.getClass() != WertKarte.class)
											continue;
										if (((WertKarte) aktKarte).getWert() == wert) {
											if (durchfuehren) {
												anlegenKarteKI(aktSpieler,
														aktKarte,
														(Abwurfort) aktAblage,
														false);
											}

											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Ich komme hier nur her wenn ich rein gar nichts Anlegen konnte
		// Dann hab ich nur noch eine Chance! Ich lege einen Joker irgendwo an.

		// Ich prüfe ob ich Jokers auf der Hand halte!
		ArrayList<Joker> handJoker = new ArrayList<Joker>();
		for (Karte aktKarte : karten) {
			if (aktKarte.getClass() == Joker.class)
				handJoker.add((Joker) aktKarte);
		}

		// Any joker passed in as karte already returned true, so jokers can only be found here
		// when the whole hand is checked.
		if (handJoker.size() > 0) {
			// Eine Strasse
			for (Ablagemoeglichkeit aktAblage : UIContext.context
					.getAblageorte()) {
				if (aktAblage.getClass() == Abwurfort.class) {
					Legevariante lege = aktAblage.legevariante;
					if (lege.getClass() == Strasse.class) {
					for (HilfsListeAnlegen aktHilfsliste : hilfsListe) {
						// suche nach dem Eintrag zu meinem Ablageort
						if (aktHilfsliste.getOrt().equals(aktAblage)) {
							for (InfoAnlage aktInfo : aktHilfsliste
									.getMoeglicheWerte()) {
								int wert = aktInfo.getWert();
								int linksRechts = aktInfo.getLinksRechts();
								// A joker fills the open slot only if the hand also holds the card
								// one step beyond it. Worked example: open left slot 4 needs a 3
								// in hand, and open right slot 12 needs a 13.
								int wertNachdemGesuchtWird=0;
								if (linksRechts == 1){
									wertNachdemGesuchtWird=wert-1;
									if(wertNachdemGesuchtWird<1){
										continue;
									}
								}else{
									wertNachdemGesuchtWird=wert+1;
									if(wertNachdemGesuchtWird>13){
										continue;
									}
								}
								
								
								
								for (Karte aktKarte : karten) {
									if( aktKarte.getClass() != WertKarte.class)
										continue;
									if ( ((WertKarte) aktKarte).getWert() == wertNachdemGesuchtWird) {
										if (durchfuehren) {
											boolean links = false;
											if (linksRechts == 1)
												links = true;
											anlegenKarteKI(aktSpieler,
													handJoker.get(0),
													(Abwurfort) aktAblage,
													links);
										}

										return true;
									}
								}
							}
						}
					}
					}
				}
			}
			
			// Prüfen, ob ein anderer Spieler bald fertig werden kann
			boolean spielerKannFertigMachen = false;
			for (Spieler currSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				if (currSpieler.equals(aktSpieler))
					continue;
				// Fewer than 4 hand cards counts as able to finish soon.
				if (currSpieler.getHandKarten().size() < 4) {
					spielerKannFertigMachen = true;
					break;
				}
			}

			// wenn niemand knapp auf der Hand ist, muss ich schauen ob
			// eine Strasse ausliegt
			if (!spielerKannFertigMachen) {
				boolean gefunden = false;
				for (Ablagemoeglichkeit aktAblage : UIContext.context
						.getAblageorte()) {
					if (aktAblage.getClass() != Abwurfort.class)
						continue;
					if (aktAblage.legevariante.getClass() == Strasse.class) {
						gefunden = true;
						break;
					}
				}
				if (!gefunden)
					spielerKannFertigMachen = true;
			}

			// A random joker is placed only when the whole hand is checked and one of these holds:
			// an opponent is near finishing, no street is on the table, or the hand is all jokers
			// or all but one.
			if (karte == null
					&& (spielerKannFertigMachen
							|| handJoker.size() == aktSpieler.getHandKarten()
									.size() || handJoker.size() + 1 == aktSpieler
							.getHandKarten().size())) {

				// Ich wähle zufällig eine Spalte mit abgeworfenen Karten und
				// lege dort einen Joker an. Dazu sammel ich die Spalten mit
				// abgeworfenen Karten
				ArrayList<Abwurfort> abwurforte = new ArrayList<Abwurfort>();

				for (Ablagemoeglichkeit aktAblage : UIContext.context
						.getAblageorte()) {
					if (aktAblage.getClass() != Abwurfort.class)
						continue;

					// nehme keine leeren Ablageorte
					if (aktAblage.getKarten().size() <= 0)
						continue;
					
					abwurforte.add((Abwurfort) aktAblage);
				}

				// At least one non-empty discard place is required, because Random.nextInt throws
				// for a bound of 0.
				Random r = new Random();
				int i = r.nextInt(abwurforte.size());

				for (HilfsListeAnlegen aktHilfsListe : hilfsListe) {
					if (!aktHilfsListe.getOrt()
							.equals(abwurforte.get(i))) {
						// Diesen Eintrag ignorieren! Wir suchen nach der Spalte/Eintrag
						// das zu dieser Spalte gehört
						continue;
					}

					Legevariante lege = abwurforte.get(i).legevariante;
					// A stack takes the joker with no further check.
					if (lege.getClass() == Stapel.class) {
						if (durchfuehren) {
							anlegenKarteKI(aktSpieler, handJoker.get(0),
									abwurforte.get(i), false);
						}
						return true;
					}
					
					
					// nur der erste mögliche Wert wird betrachtet
					for(InfoAnlage aktInfo :aktHilfsListe.getMoeglicheWerte()){

					// Only the first possible value is used: left if its code is 1, otherwise
					// right. A street with no open end has no entries, so the call falls through
					// to false.
					if(aktInfo.getLinksRechts()==1){
						if (durchfuehren) {
							anlegenKarteKI(aktSpieler, handJoker.get(0),
									abwurforte.get(i), true);
						}
						return true;
					}

						if (durchfuehren) {
							anlegenKarteKI(aktSpieler, handJoker.get(0),
									abwurforte.get(i), false);
						}
						return true;
					} // ende for über werte

				} // ende for über Spalte
			}
		}

		return false;
	}


	/**
	 * Returns 1, 2 or 3. The next player follows aktSpieler in list order and wraps to index 0. If
	 * aktSpieler is not in the list, indexOf gives -1 and the first player is used.
	 */
	private int brauchtGegner(Spieler aktSpieler, Karte karte) {
		int ratsam = 1;

		// Nächsten Spieler bestimmen
		Spieler naechsterSpieler;
		int indexVonSpieler = UIContext.context.getSpiel().getSpielerListe()
				.indexOf(aktSpieler);
		if (indexVonSpieler < UIContext.context.getSpiel().getSpielerListe()
				.size() - 1)
			naechsterSpieler = UIContext.context.getSpiel().getSpielerListe()
					.get(indexVonSpieler + 1);
		else
			naechsterSpieler = UIContext.context.getSpiel().getSpielerListe()
					.get(0);

		// Hat der nächste Spieler 10 oder mehr Handkarten?
		if (naechsterSpieler.getHandKarten().size() >= 10) {
			// karte is cast to WertKarte below, so it must be one whenever this branch inspects a
			// Legevariante.
			if (karte.getClass() != Joker.class) {
				// Stays 1 if no discarded or drawn card of the next player matches. Each
				// Legevariante can raise it to 3.
				ratsam = 1;
				// Anhand der weggeworfenen und gezogenen Karten des nächsten
				// Spielers prüfen, ob er die Karte braucht
				for (Legevariante aktLege : naechsterSpieler.getPhase()
						.getLegevarianten()) {
					if (aktLege.getClass() == Stapel.class) {
						if (((Stapel) aktLege).isFarbenSammeln()) {
							for (Karte aktKarte : naechsterSpieler
									.getWeggeworfeneKarten()) {
								if (aktKarte.getClass() != WertKarte.class)
									continue;
								if (((WertKarte) aktKarte).getFarbe() == ((WertKarte) karte)
										.getFarbe()) {
									ratsam = 3;
									break;
								}
							}
							for (Karte aktKarte : naechsterSpieler
									.getGezogeneKarten()) {
								if (aktKarte.getClass() != WertKarte.class)
									continue;
								if (((WertKarte) aktKarte).getFarbe() == ((WertKarte) karte)
										.getFarbe()) {
									// A drawn-card match returns 2 at once. This overrides a 3
									// already set from discarded cards.
									return 2;
								}
							}
						} else {
							for (Karte aktKarte : naechsterSpieler
									.getWeggeworfeneKarten()) {
								if (aktKarte.getClass() != WertKarte.class)
									continue;
								if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
										.getWert()) {
									ratsam = 3;
									break;
								}
							}
							for (Karte aktKarte : naechsterSpieler
									.getGezogeneKarten()) {
								if (aktKarte.getClass() != WertKarte.class)
									continue;
								if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
										.getWert()) {
									return 2;
								}
							}
						}
					} else {
						// es ist eine Strasse
						for (Karte aktKarte : naechsterSpieler
								.getWeggeworfeneKarten()) {
							if (aktKarte.getClass() != WertKarte.class)
								continue;
							if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
									.getWert()) {
								ratsam = 3;
								break;
							}
						}
						for (Karte aktKarte : naechsterSpieler
								.getGezogeneKarten()) {
							if (aktKarte.getClass() != WertKarte.class)
								continue;
							if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
									.getWert()) {
								// For a street, a drawn-card match gives 3 instead of returning 2.
								ratsam = 3;
								break;
							}
						}
					}
				}
			} else {
				// A joker always gives 2 when the next player holds 10 or more cards.
				ratsam = 2;
			}
		} else {
			ratsam = 2;
			// Only tests, never lays. A Joker passes unless the next player's hand size rules
			// block it.
			if (!checkAnlegen(naechsterSpieler, karte))
				ratsam = 3;
		}
		return ratsam;
	}


	/**
	 * Same wrap-around as in brauchtGegner: after the last player comes index 0, and a player not
	 * in the list also yields index 0.
	 */
	private Spieler getNaechsterSpieler(Spieler aktSpieler) {
		Spieler naechsterSpieler;
		int indexVonSpieler = UIContext.context.getSpiel().getSpielerListe()
				.indexOf(aktSpieler);
		if (indexVonSpieler < UIContext.context.getSpiel().getSpielerListe()
				.size() - 1)
			naechsterSpieler = UIContext.context.getSpiel().getSpielerListe()
					.get(indexVonSpieler + 1);
		else
			naechsterSpieler = UIContext.context.getSpiel().getSpielerListe()
					.get(0);

		return naechsterSpieler;
	}


	/**
	 * Picks the card the AI discards. The hand must not be empty, since every fallback ends in
	 * get(0). A one-card hand returns that card straight away.
	 */
	private Karte welcheKarteWegwerfen(Spieler aktSpieler) {
		if (aktSpieler.getHandKarten().size() > 1) {
			ArrayList<Karte> unnoetigeKarten = welcheKartenBraucheIchNicht(aktSpieler,
					aktSpieler.getHandKarten());

			// Skips suspended players to find who plays next. The gefunden flag stops the loop
			// once it wraps back to aktSpieler, so if everyone else is suspended, naechsterSpieler
			// ends up as aktSpieler itself.
			Spieler naechsterSpieler = getNaechsterSpieler(aktSpieler);
			boolean gefunden = false;
			while (naechsterSpieler.isAussetzen() && !gefunden) {
				naechsterSpieler = getNaechsterSpieler(naechsterSpieler);
				if (naechsterSpieler.equals(aktSpieler)) {
					gefunden = true;
				}
			}

			// wenn mindestens 10 Kart,dann sichergehen, dass Spieler mit einer
			// Karte weggesetzt wird, wenn möglich
			if (aktSpieler.getHandKarten().size() >= 10) {
				ArrayList<Aussetzen> aussetzKarten = new ArrayList<Aussetzen>();
				for (Karte aktKarte : aktSpieler.getHandKarten()) {
					// The exact class is compared, so subclasses of Aussetzen are not picked up
					// here.
					if (aktKarte.getClass() == Aussetzen.class) {
						aussetzKarten.add((Aussetzen) aktKarte);
					}
				}

				if (aussetzKarten.size() > 0) {
					boolean spielerMitEinerKarteGefunden = false;
					for (Spieler currSpieler : UIContext.context.getSpiel()
							.getSpielerListe()) {
						if (!currSpieler.equals(aktSpieler)
								&& !currSpieler.isAussetzen()
								&& currSpieler.getHandKarten().size() == 1) {
							spielerMitEinerKarteGefunden = true;
							break;
						}
					}

					if (spielerMitEinerKarteGefunden && !machtFehler()) {
						return aussetzKarten.get(0);
					}
				}
			}

			// The hand size flips the preference. Below 10 cards, 70% of turns try Aussetzen
			// first. At 10 or more, 70% try other cards first. machtFehler is asked for each
			// candidate, so a matching card can still be passed over.
			if (aktSpieler.getHandKarten().size() < 10) {
				if (Math.random() < 0.7) {
					// mit 70% Wahrscheinlichkeit zuerst über
					// Aussetzkarte versuchen
					for (Karte aktKarte : aktSpieler.getHandKarten()) {
						if (aktKarte.getClass() == Aussetzen.class) {
							if (!machtFehler()) {
								return aktKarte;
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							// With schwereKI, the first pass only takes cards for which
							// brauchtGegner returns 3 and the second pass only 1. Without it, both
							// passes accept any card the next player cannot play.
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 3)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 1)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
				} else {
					// ansonsten zuerst über unnötige Karten
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 3)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 1)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : aktSpieler.getHandKarten()) {
						if (aktKarte.getClass() == Aussetzen.class) {
							if (!machtFehler()) {
								return aktKarte;
							}
						}
					}
				}
			} else {
				if (Math.random() < 0.7) {
					// mit 70% Wahrscheinlichkeit erst andere
					// Karten ablegen
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 3)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 1)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : aktSpieler.getHandKarten()) {
						if (aktKarte.getClass() == Aussetzen.class) {
							if (!machtFehler()) {
								return aktKarte;
							}
						}
					}
				} else {
					// ansonsten zuerst über Aussetzkarte
					// versuchen
					for (Karte aktKarte : aktSpieler.getHandKarten()) {
						if (aktKarte.getClass() == Aussetzen.class) {
							if (!machtFehler()) {
								return aktKarte;
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 3)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 1)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
				}
			}

			// These fallback passes no longer consult machtFehler, so from here on a match is
			// always returned.
			ArrayList<Karte> unwichtigsteKarten = welcheKartenSindAmUnwichtigsten(
					aktSpieler, aktSpieler.getHandKarten());

			// suche Karte, die von beiden Spielern
			// nicht gebraucht werden kann
			for (Karte aktKarte : unwichtigsteKarten) {
				if (!checkAnlegen(naechsterSpieler, aktKarte)) {
					if ((schwereKI && brauchtGegner(aktSpieler, aktKarte) == 3)
							|| !schwereKI) {
						return aktKarte;
					}
				}
			}
			// alternativ: suche Karte, die von einem Spieler
			// nicht gebraucht werden kann
			for (Karte aktKarte : unwichtigsteKarten) {
				if (!checkAnlegen(naechsterSpieler, aktKarte)) {
					if ((schwereKI && brauchtGegner(aktSpieler, aktKarte) == 1)
							|| !schwereKI) {
						return aktKarte;
					}
				}
			}
			// Handkarten nach Wert absteigend sortiert
			ArrayList<Karte> tempListe = Util
					.sortWertKartenAbsteigend(aktSpieler.getHandKarten());

			// wenn folgender Spieler nur ein Karte hat, dann höchste Karte
			// wegwerfen
			if (naechsterSpieler.getHandKarten().size() == 1) {
				// erst höchste Zahl
				for (Karte aktKarte : tempListe) {
					if (!checkAnlegen(naechsterSpieler, aktKarte)) {
						if ((schwereKI && brauchtGegner(aktSpieler, aktKarte) == 3)
								|| !schwereKI) {
							return aktKarte;
						}
					}
				}
				for (Karte aktKarte : tempListe) {
					if (!checkAnlegen(naechsterSpieler, aktKarte)) {
						if ((schwereKI && brauchtGegner(aktSpieler, aktKarte) == 1)
								|| !schwereKI) {
							return aktKarte;
						}
					}
				}
				// ansonsten Joker abwerfen
				for (Karte aktKarte : aktSpieler.getHandKarten()) {
					if (aktKarte.getClass() == Joker.class) {
						return aktKarte;
					}
				}
				return tempListe.get(0);
			}

			// This is the last resort once no pass matched. It prefers an unnecessary card, then
			// an unimportant one, then the highest value card, then the first card in hand.
			if (unnoetigeKarten.size() > 0) {
				return unnoetigeKarten.get(0);
			} else if (unwichtigsteKarten.size() > 0) {
				return unwichtigsteKarten.get(0);
			} else if (tempListe.size() > 0) {
				return tempListe.get(0);
			}
			aktSpieler.getHandKarten().get(0);
			return aktSpieler.getHandKarten().get(0);
		} else {
			return aktSpieler.getHandKarten().get(0);
		}
	}


	private void doVibrate(int milliseconds) {
		// Vibration honours the stored setting, so it is skipped entirely when disabled.
		if (dataBase.isVibrationEnabled()) {
			this.getEngine().vibrate(milliseconds);
		}
	}
 // Animationsgeschwindigkeit für besonders lange
						// Animationsschritte (Austeilen)

	private void werfeAussetzkarte(final Spieler aktSpieler,
			final Karte aussetzKarte, final Spieler zielSpieler) {
		// Network messages go out before the animation runs. The device ID is always taken from
		// the player at index 0.
		if (darfMachen()) {
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("AUSSETZEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setZielSpieler(zielSpieler);
			ueberMehr.setAktKarte(aussetzKarte);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe()
					.get(0).getClientID());
			serverSenden(ueberMehr);

			// A turn change is sent only while another card will remain. Throwing the last card
			// ends the round further down instead.
			if (darfMachen() && aktSpieler.getHandKarten().size() > 1) {
				// Spielerwechsel
				UebergabeMehrspieler ueberMehr1 = new UebergabeMehrspieler();
				ueberMehr1.setBefehl("WECHSEL");
				ueberMehr1.setAktSpieler(getNaechsterSpieler(aktSpieler));
				ueberMehr1.setSpielID(UIContext.context.getSpielID());
				ueberMehr1.setDeviceID(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getClientID());
				serverSenden(ueberMehr1);
			}
		}

		// Koordinaten der Mitte (für Animation)
		float mitteX = UIConstants.CAMERA_WIDTH / 2.0F - 42.5F;
		float mitteY = UIConstants.CAMERA_HEIGHT / 2.0F - 64.0F;

		int indexZielSpieler = UIContext.context.getSpiel().getSpielerListe()
				.indexOf(zielSpieler);
		float x = 0;
		// Seat index: 0 and 2 use the horizontal centre, 1 sits 70 px from the left and 3 sits 70
		// px from the right. An index outside 0 to 3 leaves x at 0.
		switch (indexZielSpieler) {
		case 0:
			x = UIConstants.CAMERA_WIDTH / 2.0F;
			break;
		case 1:
			x = 70;
			break;
		case 2:
			x = UIConstants.CAMERA_WIDTH / 2.0F;
			break;
		case 3:
			x = UIConstants.CAMERA_WIDTH - 70;
			break;
		}
		x = x - 42.5F;

		float y;
		// Only the local player (index 0) receives the card at hand height. Every other seat uses
		// the top edge.
		if (indexZielSpieler == 0) {
			y = UIHelper.getHandY();
		} else {
			y = 20;
		}

		aussetzKarte.setSichtbar(true);
		// The high Z index only takes effect after sortChildren, and it keeps the flying card
		// drawn above the others.
		aussetzKarte.setZIndex(1000);
		UIContext.context.getSpGroup().sortChildren();

		// The animation flag is cleared again only on the round-end path or when the local player
		// gets the turn.
		UIContext.context.setAnimation(true);

		final DelayModifier delayMod = new DelayModifier(mittel);

		// Timeline: 0.8 s (lang) flying to the centre while growing from 0.25 to 4x and spinning
		// to 360 degrees. Then a 0.5 s (mittel) pause, then 0.5 s to the target seat while
		// shrinking to 0. That is 1.8 s in total.
		final SequenceEntityModifier seqAnim = new SequenceEntityModifier(
				new ParallelEntityModifier(new MoveModifier(lang,
						aussetzKarte.getX(), mitteX, aussetzKarte.getY(),
						mitteY), new ScaleModifier(lang, .25f, 4.0f),
						new RotationModifier(lang, aussetzKarte.getRotation(),
								360.0f)), delayMod,
				new ParallelEntityModifier(new MoveModifier(mittel, mitteX, x,
						mitteY, y), new ScaleModifier(mittel, 4.0f, 0.0f)));
		// allg Sleep mittel
		delayMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			// The 500 ms vibration starts after the pause, and only when the local player is the
			// one suspended.
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				if (zielSpieler.equals(UIContext.context.getSpiel()
						.getSpielerListe().get(0))) {
					doVibrate(500);
				}
			}
		});

		seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// The card leaves the hand only here, after the animation. So the size check
				// before sending WECHSEL still counts it, and "> 1" there means the thrown card
				// was not the last.
				aktSpieler.abwerfenKarte(aktSpieler.getHandKarten().indexOf(
						aussetzKarte));
				aussetzKarte.setInScene(false);
				zielSpieler.setAussetzen(true);

				int opfer = UIContext.context.getSpiel().getSpielerListe()
						.indexOf(zielSpieler);
				switch (opfer) {
				case 0:
					ichScheinAussetzenBack.setVisible(true);
					break;
				case 1:
					spieler1ScheinAussetzenBack.setVisible(true);
					break;
				case 2:
					spieler2ScheinAussetzenBack.setVisible(true);
					break;
				case 3:
					spieler3ScheinAussetzenBack.setVisible(true);
					break;
				}
				UIHelper.setSpielerPositionen(UIContext.context.getSpiel()
						.getSpielerListe().indexOf(aktSpieler), null, IDDQD);
				int indexVonSpieler = UIContext.context.getSpiel()
						.getSpielerListe().indexOf(aktSpieler);
				UIContext.context.setSchonGezogen(false);

				if (darfMachen()) {
					if (aktSpieler.getHandKarten().size() == 0) {
						UIContext.context.setAnimation(false);
						UIContext.context.getSpiel().getSpielerListe().get(0)
								.setSchonGezogen(false);
						// In multiplayer, only the server triggers the end of the round.
						if (!multiplayer
								|| (multiplayer && server)) {
							doRundeBeendet();
						}
					} else {
						// The turn passes by list order, not through getNaechsterSpieler. After
						// the last entry, control returns to the local player at index 0.
						if (indexVonSpieler < UIContext.context.getSpiel()
								.getSpielerListe().size() - 1) {
							machWasKI(UIContext.context.getSpiel()
									.getSpielerListe()
									.get(indexVonSpieler + 1));
						} else {
							// A suspended local player is routed to aussetzenMensch instead of
							// getting the piles back.
							if (!UIContext.context.getSpiel().getSpielerListe()
									.get(0).isAussetzen()) {
								sendInitialData();
								spieler1ScheinBack.setVisible(false);
								spieler2ScheinBack.setVisible(false);
								spieler3ScheinBack.setVisible(false);
								scheinAblagestapel.setVisible(true);
								scheinZiehstapel.setVisible(true);
								availableAvatarsSchein.get(myAvatar).setVisible(
										true);

								UIContext.context.setAnimation(false);

								UIContext.context.getSpiel().getSpielerListe()
										.get(0).setSchonGezogen(false);

								// Stapel pulsieren lassen
								pulseStapel(UIContext.context.getSpiel()
										.getZiehStapel().zeigeObersteKarte(),
										UIContext.context.getSpiel()
												.getAblageStapel()
												.zeigeObersteKarte());
								doVibrate(100);
							} else {
								// menschlicher Spieler muss aussetzen
								aussetzenMensch();
							}
						}
					}
				}
				// Runs after every animation, whether or not darfMachen held.
				checkPuffer();
			}
		});

		aussetzKarte.getSprite().registerEntityModifier(seqAnim);
	}


		
	/**
	 * Picks the player who receives this player's skip card. Candidates are everyone except
	 * currSpieler and anyone already marked to sit out. If no one is left, the final nextInt call
	 * throws IllegalArgumentException.
	 */
	private Spieler welchenSpielerAussetzenLassen(Spieler currSpieler) {
		ArrayList<Spieler> neueSpielerliste = new ArrayList<Spieler>();
		for (Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()) {
			if (!aktSpieler.equals(currSpieler) && !aktSpieler.isAussetzen()) {
				neueSpielerliste.add(aktSpieler);
			}
		}

		// Reihenfolge erstellen: nach Phase aufsteigend, innerhalb einer Phase nach Punkten absteigend
		ArrayList<Spieler> reihenfolgeSpieler = new ArrayList<Spieler>();
		// Builds the ranking: phase index ascending, and within one phase points descending.
		// Players whose phase index is outside 0 to 9 never enter reihenfolgeSpieler, so only the
		// final random fallback can pick them.
		for (int i = 0; i < 10; i++) {
			ArrayList<Spieler> spielerDerPhase = new ArrayList<Spieler>();
			for (Spieler aktSpieler : neueSpielerliste) {
				if (UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase()) == i) {
					spielerDerPhase.add(aktSpieler);
				}
			}

			// Each pass moves every player tied on the current highest score. Example: points 30,
			// 10, 30 give the order 30, 30, 10.
			while (spielerDerPhase.size() > 0) {
				// Spitzenwert bestimmen
				int meistePunkte = -1;
				for (int j = 0; j < spielerDerPhase.size(); j++) {
					if (spielerDerPhase.get(j).getPunkte() > meistePunkte) {
						meistePunkte = spielerDerPhase.get(j).getPunkte();
					}
				}
				// Spieler mit Spitzenwert in Reihenfolge einfügen
				ArrayList<Spieler> zuEntfernendeSpieler = new ArrayList<Spieler>();
				for (Spieler aktSpieler : spielerDerPhase) {
					if (aktSpieler.getPunkte() == meistePunkte) {
						reihenfolgeSpieler.add(aktSpieler);
						zuEntfernendeSpieler.add(aktSpieler);
					}
				}
				// Entfernen der Spieler die schon eingefügt wurden
				for (Spieler aktSpieler : zuEntfernendeSpieler) {
					spielerDerPhase.remove(aktSpieler);
				}
			}
		}

		int indexEigenePhase = UIContext.context.getSpiel().getPhasen().indexOf(currSpieler.getPhase());
		// Spieler, die höchstens eine Phase hinter dem eigenen Spieler liegen, als Opfer festlegen
		ArrayList<Spieler> opfer = new ArrayList<Spieler>();
		for (Spieler aktSpieler : neueSpielerliste) {
			int indexGegnerPhase = UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase());
			// A player counts as a victim if they are at most one phase behind, or at any phase
			// ahead. Example: own index 4 accepts opponents at index 3 and above, but not at index
			// 2.
			if (indexEigenePhase - indexGegnerPhase < 2) opfer.add(aktSpieler);
		}
		// If nobody is close enough, every candidate becomes a victim so the later searches still
		// have targets.
		if (opfer.size() == 0) {
			for (Spieler aktSpieler : neueSpielerliste) {
				opfer.add(aktSpieler);
			}
		}

		// Liste von Opfern die noch nicht runtergelegt haben und die, die schon
		ArrayList<Spieler> opferRuntergelegt = new ArrayList<Spieler>();
		ArrayList<Spieler> opferNochNichtRuntergelegt = new ArrayList<Spieler>();
		for (Spieler aktSpieler : opfer) {
			// Exactly 10 hand cards is treated as not yet laid down. Any other count is treated as
			// laid down.
			if (aktSpieler.getHandKarten().size() == 10) opferNochNichtRuntergelegt.add(aktSpieler);
			else opferRuntergelegt.add(aktSpieler);
		}

		// Alle Spieler die ausgesetzt werden sollen
		ArrayList<Spieler> sollenAusgesetztWerden = new ArrayList<Spieler>();
		// hat der aktuelle Spieler weniger als 10 Handkarten, werden zuerst Spieler
		// gewählt, die noch nicht runtergelegt haben
		if (currSpieler.getHandKarten().size() < 10) {
			// unter den Spielern die die Phase noch nicht gelegt haben den Spieler mit
			// dem
			// besten Score raussuchen
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				// Walking backwards starts at the highest phase and, within it, the fewest points.
				// After the first pick, only players with the same phase and the same points are
				// added as ties.
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (opferNochNichtRuntergelegt.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}

				}
			}

			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {
				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					// nextInt(size) returns 0 to size-1, so every tied player is equally likely.
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

			// ansonsten unter den Spielern suchen, die schon runtergelegt haben
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (opferRuntergelegt.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}

				}
			}

			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {

				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

		}
		// sonst zuerst Spieler mit nur einer Handkarte wählen
		else {
			// Reached when currSpieler holds 10 or more cards. Players with exactly one card come
			// from all candidates, not only from the victims.
			ArrayList<Spieler> spielerMitNurEinerKarte = new ArrayList<Spieler>();
			for (Spieler aktSpieler : neueSpielerliste) {
				if (aktSpieler.getHandKarten().size() == 1) spielerMitNurEinerKarte.add(aktSpieler);
			}
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (spielerMitNurEinerKarte.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}
				}
			}
			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {
				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

			// danach unter den Spielern suchen, die schon runtergelegt haben
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (opferRuntergelegt.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}
				}
			}
			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {

				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

			// ansonsten unter den Spielern suchen, die noch nicht runtergelegt haben
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (opferNochNichtRuntergelegt.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}
				}
			}

			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {
				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

		}
		// falls immer noch nichts gefunden wurde, einen zufälligen Spieler wählen
		Random r = new Random();
		int i = 0;
		i = r.nextInt(neueSpielerliste.size() + 0) + 0;
		return neueSpielerliste.get(i);

	}

		
	/**
	 * Applies a command received over the network. The guarded commands are skipped when they
	 * concern the player at index 0, whose client ID is sent as this device's ID. The check
	 * compares references, not equals().
	 */
	private void datenEmpfangen(UebergabeMehrspieler ueberMehr) {
		Spieler aktSpieler = ueberMehr.getAktSpieler();

		if (ueberMehr.getBefehl().equals("ZIEHEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				ziehenKarteKI(aktSpieler, ueberMehr.getAktKarte());
			}
		} else if (ueberMehr.getBefehl().equals("ABLEGEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				ZalvaniaLog.v("Handkarten", "RichtigRum: " + ueberMehr.isLegeRichtigRum());
				
				phaseAblegenKI(aktSpieler, ueberMehr.getKarten1(), ueberMehr.getKarten2(), ueberMehr.isLegeRichtigRum(), null);
			}
		} else if (ueberMehr.getBefehl().equals("ANLEGEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				anlegenKarteKI(aktSpieler, ueberMehr.getAktKarte(), ueberMehr.getAbwurf(), ueberMehr.isLinks());
			}
		} else if (ueberMehr.getBefehl().equals("ABWERFEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				abwurfKarteKI(aktSpieler, ueberMehr.getAktKarte());
			}
		}
		else if (ueberMehr.getBefehl().equals("AUSSETZEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				werfeAussetzkarte(aktSpieler, ueberMehr.getAktKarte(), ueberMehr.getZielSpieler());
			}
		}  else if (ueberMehr.getBefehl().equals("WECHSEL")) {
			// WECHSEL has no index-0 guard, so the AI step runs for whichever player is named.
			machWasKI(aktSpieler);
		}
		else if (ueberMehr.getBefehl().equals("RUNDEBEENDET") || ueberMehr.getBefehl().equals("SPIELENDE")) {
			// The received object carries another device's ichIndex, so the local one is kept
			// across the replacement.
			int ichIndx = iniObj.getIchIndex();
			iniObj = ueberMehr.getIniO();
			iniObj.setIchIndex(ichIndx);
			// Converts the 1-based seat that is to move into a local index with this device at 0:
			// (spielerDran - ichIndex + 4) % 4. Example: ichIndex 3 and spielerDran 1 give start
			// player 2. With ichIndex 1 or any other value the start player is left unchanged.
			switch (iniObj.getIchIndex()) {
			case 2:
				switch (iniObj.getSpielerDran()) {
				case 1:
					UIContext.context.setStartSpieler(3);
					break;
				case 2:
					UIContext.context.setStartSpieler(0);
					break;
				case 3:
					UIContext.context.setStartSpieler(1);
					break;
				case 4:
					UIContext.context.setStartSpieler(2);
					break;
				}
				break;
			case 3:
				switch (iniObj.getSpielerDran()) {
				case 1:
					UIContext.context.setStartSpieler(2);
					break;
				case 2:
					UIContext.context.setStartSpieler(3);
					break;
				case 3:
					UIContext.context.setStartSpieler(0);
					break;
				case 4:
					UIContext.context.setStartSpieler(1);
					break;
				}
				break;
			case 4:
				switch (iniObj.getSpielerDran()) {
				case 1:
					UIContext.context.setStartSpieler(1);
					break;
				case 2:
					UIContext.context.setStartSpieler(2);
					break;
				case 3:
					UIContext.context.setStartSpieler(3);
					break;
				case 4:
					UIContext.context.setStartSpieler(0);
					break;
				}
			}
			doRundeBeendet();

		} else if (ueberMehr.getBefehl().equals("DISCONNECT")) {
			
			toast("Bye bye " + aktSpieler.getAvatarname() + "!");
			
			// The leaving human's seat becomes an AI player and shows its plain name again.
			aktSpieler.setMensch(false);
			aktSpieler.setAvatarname(ueberMehr.getAktSpieler().getName());

			// Seat 0 has no label to update. The new text changes its width, so each label is
			// re-centred: seat 1 at x=70, seat 2 at the camera centre, seat 3 at CAMERA_WIDTH-70.
			// textNameSpielerInfo must hold entries up to index 3.
			switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
			case 1:
				namespieler1.setText(aktSpieler.getName());
				namespieler1.setPosition(70.0F - namespieler1.getBaseWidth() / 2.0F, namespieler1.getY());
				textNameSpielerInfo.get(1).setText(aktSpieler.getName());
				break;
			case 2:
				namespieler2.setText(aktSpieler.getName());
				namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0F - namespieler2.getBaseWidth() / 2.0F, namespieler2.getY());
				textNameSpielerInfo.get(2).setText(aktSpieler.getName());
				break;
			case 3:
				namespieler3.setText(aktSpieler.getName());
				namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth() / 2.0F, namespieler3.getY());
				textNameSpielerInfo.get(3).setText(aktSpieler.getName());
				break;
			}
		}
		else if (ueberMehr.getBefehl().equals("KARTENMISCHEN")) {
			// Both stacks are replaced with the received lists. Each list needs at least two
			// cards, or the size()-2 lookups below throw IndexOutOfBoundsException.
			UIContext.context.getSpiel().getAblageStapel().setKarten(ueberMehr.getKarten1());
			UIContext.context.getSpiel().getZiehStapel().setKarten(ueberMehr.getKarten2());
			
			// Ziehstapel: Karten aus der Szene nehmen und verdeckt setzen
			for (Karte aktKarte : UIContext.context.getSpiel().getZiehStapel().getKarten()) {
				// Every card leaves the scene first, so that only the top two of each stack are
				// put back in.
				aktKarte.setInSceneInit(false);
				aktKarte.sichtbar = false;
			}
			
			// Ablagestapel: Karten aus der Szene nehmen und sichtbar setzen
			for (Karte aktKarte : UIContext.context.getSpiel().getAblageStapel().getKarten()) {
				aktKarte.setInSceneInit(false);
				aktKarte.sichtbar = true;
			}
			
			// die obersten zwei Karten des Ziehstapels in die Szene holen
			UIContext.context.getSpiel().getZiehStapel().getKarten().get(UIContext.context.getSpiel().getZiehStapel().getKarten().size()-1).setInScene(true);
			UIContext.context.getSpiel().getZiehStapel().getKarten().get(UIContext.context.getSpiel().getZiehStapel().getKarten().size()-2).setInScene(true);
			
			// die obersten zwei Karten des Ablagestapels in die Szene holen
			UIContext.context.getSpiel().getAblageStapel().getKarten().get(UIContext.context.getSpiel().getAblageStapel().getKarten().size()-1).setInScene(true);
			UIContext.context.getSpiel().getAblageStapel().getKarten().get(UIContext.context.getSpiel().getAblageStapel().getKarten().size()-2).setInScene(true);
			
			// zindex neu setzen für den ziehstapel + scene neu sortieren
			UIHelper.setZIndexAbZiehStapel(UIContext.context.getSpiel().getZiehStapel());
			// Sorting must follow the new z-indices, or the drawing order keeps the old stack
			// order.
			UIContext.context.getSpGroup().sortChildren();
			
			// ziehstapel & ablage positionieren
			UIHelper.setAblageUndZiehstapelPositionen();
			
			checkPuffer();
		
		}

		else if (ueberMehr.getBefehl().equals("MACHWASKI")) {
			// Same seat takeover as DISCONNECT, except that the name is taken from the local
			// player object.
			toast("Bye bye " + aktSpieler.getAvatarname() + "!");

			aktSpieler.setMensch(false);
			aktSpieler.setAvatarname(aktSpieler.getName());

			switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
			case 1:
				namespieler1.setText(aktSpieler.getName());
				namespieler1.setPosition(70.0F - namespieler1.getBaseWidth() / 2.0F, namespieler1.getY());
				textNameSpielerInfo.get(1).setText(aktSpieler.getName());
				break;
			case 2:
				namespieler2.setText(aktSpieler.getName());
				namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0F - namespieler2.getBaseWidth() / 2.0F, namespieler2.getY());
				textNameSpielerInfo.get(2).setText(aktSpieler.getName());
				break;
			case 3:
				namespieler3.setText(aktSpieler.getName());
				namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth() / 2.0F, namespieler3.getY());
				textNameSpielerInfo.get(3).setText(aktSpieler.getName());
				break;
			}
			// The AI moves at once only while the round is running and that seat's ScheinBack
			// sprite is visible.
			if (!rundeEnde) {
				switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
				case 1:
					if (XTreme10UIActivity.spieler1ScheinBack.isVisible()) {
						machWasKI(aktSpieler);
					}
					break;
				case 2:
					if (XTreme10UIActivity.spieler2ScheinBack.isVisible()) {
						machWasKI(aktSpieler);
					}
					break;
				case 3:
					if (XTreme10UIActivity.spieler3ScheinBack.isVisible()) {
						machWasKI(aktSpieler);
					}
					break;
				}
			}
			// Tells the other devices about the takeover with a DISCONNECT command carrying this
			// device's ID.
			UebergabeMehrspieler ueberMehr2 = new UebergabeMehrspieler();
			ueberMehr2.setBefehl("DISCONNECT");
			ueberMehr2.setAktSpieler(aktSpieler);
			ueberMehr2.setSpielID(UIContext.context.getSpielID());

			ueberMehr2.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr2);
			
			checkPuffer();
		}
	}


	/**
	 * Sends a command to the server as a client message. An IOException is only logged and the
	 * command is not resent.
	 */
	private void clientSenden(UebergabeMehrspieler ueberMehr) {
		if (multiplayer) {
			try {
				ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());

				// Pool flag 2 yields an AddClientMessage. The cast fails if the pool registers a
				// different class under that flag.
				XTreme10UIActivity.AddClientMessage addclientMessage = (XTreme10UIActivity.AddClientMessage) this.mMessagePool.obtainMessage((short) 2);
				addclientMessage.set(ueberMehr.getMessageString(), 1);
				mServerConnector.sendClientMessage(addclientMessage);
				
				ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
			} catch (final IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}

	
	/**
	 * Sends a game-bound EGON command with this device's ID. It uses the second value 8 instead of
	 * the 1 used for ordinary commands.
	 */
	private void sendenBinDa() {
		if (multiplayer) {
			try {
				UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
				ueberMehr.setBefehl("EGON");
				ueberMehr.setSpielID(UIContext.context.getSpielID());
				ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());

				XTreme10UIActivity.AddClientMessage addclientMessage = (XTreme10UIActivity.AddClientMessage) this.mMessagePool.obtainMessage((short) 2);
				addclientMessage.set(ueberMehr.getMessageString(), 8);
				mServerConnector.sendClientMessage(addclientMessage);
				
				ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
			} catch (final IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}


	/**
	 * Forwards a command to the other devices. If wifi is set, this device broadcasts through its
	 * own socket server. Otherwise it sends the command through the server connector like
	 * clientSenden.
	 */
	public void serverSenden(UebergabeMehrspieler ueberMehr) {
		if (multiplayer) {
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());

			try {
				if (wifi) {
					AddServerMessage addServerMessage = (XTreme10UIActivity.AddServerMessage) this.mMessagePool.obtainMessage((short) 1);
					addServerMessage.set(ueberMehr.getMessageString(), 1);
					this.mSocketServer.sendBroadcastServerMessage(addServerMessage);
					// The broadcast message goes back to the pool right after sending. The client
					// branches do not recycle theirs.
					this.mMessagePool.recycleMessage(addServerMessage);
					ZalvaniaLog.v("MP", "senden" + ueberMehr.getMessageString());
				} else {

					XTreme10UIActivity.AddClientMessage addclientMessage = (XTreme10UIActivity.AddClientMessage) this.mMessagePool.obtainMessage((short) 2);
					addclientMessage.set(ueberMehr.getMessageString(), 1);
					mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
				}
			} catch (final IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}

	
	/**
	 * Does nothing outside multiplayer. With wifi set, this device broadcasts through its socket
	 * server; otherwise it sends to the server through the connector. Flag 2 tags the payload as
	 * initial card data. IOExceptions are only logged, and nothing is retried.
	 */
	private void serverSendenInitData( InitialesKartenObjekt iniO ) {
		if(multiplayer){
			try{
				if(wifi){
					// Pool id 1 yields server messages and id 2 client messages; the cast depends
					// on that mapping. The broadcast message goes back to the pool right after
					// sending.
					AddServerMessage addServerMessage = (AddServerMessage)this.mMessagePool.obtainMessage((short) 1);
					addServerMessage.set(iniO.getMessageString(), 2);				
					mSocketServer.sendBroadcastServerMessage(addServerMessage);
					this.mMessagePool.recycleMessage(addServerMessage);
					ZalvaniaLog.v("MP", "senden" + iniO.getMessageString());
				}else{
					final AddClientMessage addclientMessage = (AddClientMessage)XTreme10UIActivity.this.mMessagePool.obtainMessage((short) 2);
					addclientMessage.set(iniO.getMessageString(), 2);
					XTreme10UIActivity.this.mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
				}
			} catch (IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}

	
	/**
	 * Same transport as serverSendenInitData, but flag 3 tags the payload as end data.
	 */
	private void serverSendenEnde( InitialesKartenObjekt iniO ) {
		if(multiplayer){
			try{
				if(wifi){
					AddServerMessage addServerMessage = (AddServerMessage)this.mMessagePool.obtainMessage((short) 1);
					addServerMessage.set(iniO.getMessageString(), 3);				
					mSocketServer.sendBroadcastServerMessage(addServerMessage);
					this.mMessagePool.recycleMessage(addServerMessage);
					ZalvaniaLog.v("MP", "senden" + iniO.getMessageString());
				}else{
					final AddClientMessage addclientMessage = (AddClientMessage)XTreme10UIActivity.this.mMessagePool.obtainMessage((short) 2);
					addclientMessage.set(iniO.getMessageString(), 3);
					XTreme10UIActivity.this.mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
				}
			} catch (IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}

	
    /** 
	* Decides at random whether the AI plays correctly, with a chance of
	* wahrscheinlichkeitKIRichtig percent.
	**/
	private boolean isWahrscheinlich(){
		// zufall lies in [0, 1). With 75.0 the bound is 0.75, so this returns true about 75% of
		// the time.
		double zufall = Math.random();
		double grenze = wahrscheinlichkeitKIRichtig / 100.000000;
		
		return zufall<=grenze;
	}

	
	/**
	 * Only a beginner AI errs, at roughly 100 - wahrscheinlichkeitKIRichtig percent (25% with
	 * 75.0).
	 */
	private boolean machtFehler(){
		return anfaengerKI && !isWahrscheinlich();
	}

	
	private void machWasKI(Spieler aktSpieler){
		// Clears every turn highlight first, so only the current player's highlight ends up
		// visible.
		availableAvatarsSchein.get(myAvatar).setVisible(false);
		spieler1ScheinBack.setVisible(false);
		spieler2ScheinBack.setVisible(false);
		spieler3ScheinBack.setVisible(false);
		if(!aktSpieler.isAussetzen()){
			if(multiplayer && !server){
				// Turn has reached the local player on a client: reopen input by showing the
				// stacks, clearing busy and animation, and resetting the drawn flag.
				if(aktSpieler.equals(UIContext.context.getSpiel().getSpielerListe().get(0))){
					spieler1ScheinBack.setVisible(false);
					spieler2ScheinBack.setVisible(false);
					spieler3ScheinBack.setVisible(false);
					scheinAblagestapel.setVisible(true);
					scheinZiehstapel.setVisible(true);
					availableAvatarsSchein.get(myAvatar).setVisible(true);
					beschaeftigt = false;
					UIContext.context.setAnimation(false);
					UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
					pulseStapel(UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte(), UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
					doVibrate(100);
				}else{
					// Indices 1 to 3 map to spieler1 to spieler3 highlights. A list shorter than
					// the index reached throws IndexOutOfBoundsException.
					if(UIContext.context.getSpiel().getSpielerListe().get(1).equals(aktSpieler)){
						spieler1ScheinBack.setVisible(true);
					}else if(UIContext.context.getSpiel().getSpielerListe().get(2).equals(aktSpieler)){
						spieler2ScheinBack.setVisible(true);
					}else if(UIContext.context.getSpiel().getSpielerListe().get(3).equals(aktSpieler)){
						spieler3ScheinBack.setVisible(true);
					}
				}
				checkPuffer();
			}else{
				if(UIContext.context.getSpiel().getSpielerListe().get(1).equals(aktSpieler)){
					spieler1ScheinBack.setVisible(true);
				}else if(UIContext.context.getSpiel().getSpielerListe().get(2).equals(aktSpieler)){
					spieler2ScheinBack.setVisible(true);
				}else if(UIContext.context.getSpiel().getSpielerListe().get(3).equals(aktSpieler)){
					spieler3ScheinBack.setVisible(true);
				}
			}
			if(darfMachen()){
				if(!aktSpieler.isMensch()){
					// A turn runs in two passes: the first call draws, and a later call lays down,
					// adds to existing cards or discards.
					if(!UIContext.context.isSchonGezogen()){
						Karte zuZiehen = welcheKarteZiehen(aktSpieler);
						// Beginner mistake on drawing: if the intended card is the discard top,
						// draw from the draw pile instead; otherwise take the discard top. An
						// empty discard pile (null top) disables the mistake.
						if((machtFehler() && (UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte() != null))){
							if(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte().equals(zuZiehen)){
								zuZiehen = UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte();
							}else{
								zuZiehen = UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte();
							}
	
						}
						ziehenKarteKI(aktSpieler, zuZiehen);
					}else{
						ArrayList<Karte> abzulegendeKarten = checkAblegen(aktSpieler);
						boolean gefunden;
						// Laying down is only tried with exactly 11 hand cards and a non-empty
						// suggestion. A beginner AI may still skip it by chance. machtFehler rolls
						// anew on every call, so each mistake check here is independent.
						if( ((aktSpieler.getHandKarten().size() == 11) && (abzulegendeKarten != null) && (abzulegendeKarten.size() > 0)) && (!machtFehler()) ){
							ArrayList<Karte> karten1 = new ArrayList<Karte>();
							ArrayList<Karte> karten2 = new ArrayList<Karte>();
							gefunden = false;
							// A null entry divides the suggested cards into two groups. Cards
							// before the first null go to karten1, cards after it go to karten2,
							// and any later nulls are dropped. With no null at all, karten2 stays
							// empty.
							for(Karte aktKarte:abzulegendeKarten){
								if(aktKarte == null){
									gefunden = true;
								}else{
									if(gefunden == false){
										karten1.add(aktKarte);
									}else{
										karten2.add(aktKarte);
									}
								}
							} 
							phaseAblegenKI(aktSpieler, karten1, karten2, true, null);
						}else if(! checkAnlegen(aktSpieler)){
							Karte karteWeg = welcheKarteWegwerfen(aktSpieler);
							// Exact class comparison, so subclasses of Aussetzen are not treated
							// as skip cards.
							if(karteWeg.getClass() == Aussetzen.class){
								//zunächst schauen, ob alle anderen Spieler bereits eine Aussetzkarte vor sich liegen
								boolean alleAussetzen = true;
								for(Spieler currSpieler:UIContext.context.getSpiel().getSpielerListe()){
									if( (! currSpieler.equals(aktSpieler)) && (! currSpieler.isAussetzen()) ){
										alleAussetzen = false;
										break;
									}
								}
								if(alleAussetzen){
									//Aussetzen-Karten aus der Spielerhand entfernen
									ArrayList<Aussetzen> aussetzKarten = new ArrayList<Aussetzen>();
									// Iterates a copy because cards are removed from the hand
									// inside the loop. The skip cards are added back afterwards at
									// the end of the hand, so the hand order changes.
									for(Karte aktKarte:new ArrayList<Karte>(aktSpieler.getHandKarten())){
										if(aktKarte.getClass() == Aussetzen.class){
											aussetzKarten.add((Aussetzen)aktKarte);
											aktSpieler.getHandKarten().remove(aktKarte);
										}
									} 
									//erneut bestimmen, welche Karte weggeworfen werden soll
									karteWeg = welcheKarteWegwerfen(aktSpieler);
									//Aussetzen-Karten wieder der Spielerhand hinzufügen
									for(Aussetzen aktKarte:aussetzKarten){
										aktSpieler.getHandKarten().add(aktKarte);
									}
									abwurfKarteKI(aktSpieler, karteWeg);
								}else{
									Spieler welcherSpielerAussetzen = welchenSpielerAussetzenLassen(aktSpieler);
									// Single player only: when a beginner AI makes a mistake while
									// aiming at the human at index 0, the target moves to another
									// opponent who is not skipping and is not the acting player.
									// With two candidates the pick is 50/50 from zufall. With one
									// candidate that player is used. With none the human stays the
									// target.
									if( (! multiplayer) && (welcherSpielerAussetzen.equals(UIContext.context.getSpiel().getSpielerListe().get(0))) && (machtFehler())){
										double zufall = Math.random();
										ArrayList<Spieler> aussetzSpieler = new ArrayList<Spieler>();
										for(Spieler currSpieler:UIContext.context.getSpiel().getSpielerListe()){
											if( (! currSpieler.isAussetzen()) && (! currSpieler.equals(aktSpieler)) && (! currSpieler.equals(UIContext.context.getSpiel().getSpielerListe().get(0))) ){
												aussetzSpieler.add(currSpieler);
											}
										} 
										if(aussetzSpieler.size() > 0){
											if(aussetzSpieler.size() == 2){
												if(zufall < 0.5){
													welcherSpielerAussetzen = aussetzSpieler.get(0);
												}else{
													welcherSpielerAussetzen = aussetzSpieler.get(1);
												}
											}else{
												welcherSpielerAussetzen = aussetzSpieler.get(0);
											}
										}
									}
									werfeAussetzkarte(aktSpieler, karteWeg, welcherSpielerAussetzen);
								}
							}else{
								//Fehler der KI: eine andere Karte abwerfen, die weder Aussetzen noch Joker ist
								if(machtFehler()){
									Karte tempKarte = null;
									for(Karte aktKarte: aktSpieler.getHandKarten()){
										if( (! aktKarte.equals(karteWeg)) && ((aktKarte.getClass() != Aussetzen.class) && (aktKarte.getClass() != Joker.class))){
											tempKarte = aktKarte;
											break;
										}
									}
									if(tempKarte != null){
										karteWeg = tempKarte;
									}
								}
								abwurfKarteKI(aktSpieler, karteWeg);
							}
						}
					}
				}
				checkPuffer();
			}
		}else{
			if(darfMachen()){
				UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
				ueberMehr.setBefehl("WECHSEL");
				ueberMehr.setAktSpieler(getNaechsterSpieler(aktSpieler));
				ueberMehr.setSpielID(UIContext.context.getSpielID());
				ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
				serverSenden(ueberMehr);
			}
			// Reduces to: multiplayer client, and the skipped player is the local player at index
			// 0 (reference equality). Only then is the skip handed to aussetzenMensch. Single
			// player, the server, and skipped remote players all take the dimming animation below.
			if((multiplayer) && ((!multiplayer) || (!server)) && ((!multiplayer) || (server) || (aktSpieler == UIContext.context.getSpiel().getSpielerListe().get(0)))){
				aussetzenMensch();
			}else{
				final Spieler aktSpielerFinal = aktSpieler;
				int opfer = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler);
				Sprite aussetzenDunkel = null;
				switch(opfer){
					case 0:
						ichScheinAussetzenBack.setVisible(false);
						aussetzenDunkel = ichScheinAussetzenDunkelBack;
						break;
					case 1:
						spieler1ScheinAussetzenBack.setVisible(false);
						aussetzenDunkel = spieler1AussetzenDunkel;
						break;
					case 2:
						spieler2ScheinAussetzenBack.setVisible(false);
						aussetzenDunkel = spieler2AussetzenDunkel;
						break;
					case 3:
						spieler3ScheinAussetzenBack.setVisible(false);
						aussetzenDunkel = spieler3AussetzenDunkel;
						break;
				}
				if(aussetzenDunkel != null){
					aussetzenDunkel.setVisible(true);
				}
				// AndEngine delays are in seconds; aussetzdauer 1.0 shows the dark skip marker for
				// one second.
				DelayModifier delMod = new DelayModifier(aussetzdauer);
				final Sprite aussetzenDunkelFinal = aussetzenDunkel;
				delMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {
					    @Override
	                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pEntity) {
	                    }
	
					    @Override
	                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pEntity) {
	                    	if(aussetzenDunkelFinal != null){
	        					aussetzenDunkelFinal.setVisible(false);
	        				}
	                    	// The skip flag is cleared after the delay, so the player takes part
	                    	// again on their next turn.
	                    	aktSpielerFinal.setAussetzen(false);
	                		if(darfMachen()){
	                			int indexVonSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpielerFinal);
	    	        			// After the last player in the list the turn wraps to the local
	    	        			// player at index 0. If that player also has to skip, the human
	    	        			// skip sequence runs instead.
	    	        			if(indexVonSpieler < (UIContext.context.getSpiel().getSpielerListe().size()-1)){
	    	        				machWasKI(UIContext.context.getSpiel().getSpielerListe().get(indexVonSpieler+1));
	    		        		}else{
    	        					//prüfen ob ich auf den Aussetzen bin, dann auch noch aussetzen lassen        			
    	        					if(!UIContext.context.getSpiel().getSpielerListe().get(0).isAussetzen()){
    	        						sendInitialData();
    	        						scheinAblagestapel.setVisible(true);
    	        					    scheinZiehstapel.setVisible(true);
    	        						UIContext.context.setAnimation(false);
    	        						UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
    	        						availableAvatarsSchein.get(myAvatar).setVisible(true);    	        						
    	        						beschaeftigt = false;
	        			        		UIContext.context.setAnimation(false);
	        			        		UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
	        			        		pulseStapel(UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte(), UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
	        			        		doVibrate(100);
	        		        		}else{
	        		        			aussetzenMensch();	        		        			
	        		        		}
	    	        			}
	                		}
	                		checkPuffer();
	                    }
				});
		        UIContext.context.getmMainScene().registerEntityModifier(delMod);
			}
		}
	}

	
	/**
	 * Human skip: tell the others the turn moves on, dim the own marker for aussetzdauer, then
	 * clear the flag and let player 1 move.
	 */
	private void aussetzenMensch(){
		if(darfMachen()){
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("WECHSEL");
			ueberMehr.setAktSpieler(getNaechsterSpieler(UIContext.context.getSpiel().getSpielerListe().get(0)));
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		}
		ichScheinAussetzenBack.setVisible(false);
		ichScheinAussetzenDunkelBack.setVisible(true);
		DelayModifier delMod = new DelayModifier(aussetzdauer);
		delMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {
		    @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pEntity) {
            }

		    @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pEntity) {
            		ichScheinAussetzenDunkelBack.setVisible(false);
                	UIContext.context.getSpiel().getSpielerListe().get(0).setAussetzen(false);
            		if(darfMachen()){
 	        			machWasKI(UIContext.context.getSpiel().getSpielerListe().get(1));	            			
            		}
            		checkPuffer();
            }
		});
        UIContext.context.getmMainScene().registerEntityModifier(delMod);
	}


	/**
	 * Headset and play/pause keys always toggle playback. Other keys are consumed without effect
	 * until the main scene, info scene and menu scene exist.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean dieseMethodeErledigtDasKeyEvent = true;
		switch (pKeyCode) {
	        case KeyEvent.KEYCODE_HEADSETHOOK:
	        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
	        	this.startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.TOGGLE_PLAYBACK"));
	        	break;
	        default:
	        	if(spielFertigGestartet()){
		        	if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
		    			if (UIContext.context.getmMainScene().hasChildScene()) {
		    				/* Remove the menu and reset it. */
		    				touchEnabled = true;
		    				// Back on the round-end scene either closes the activity when the game
		    				// is over, or deals the next round with the start player advanced by
		    				// one. Any child scene still open is then closed.
		    				if(UIContext.context.getmMainScene().getChildScene().equals(mRundeBeendetScene) && spielBeendet){
		    					mEngine.stop();
		    					this.finish();
		    				}else if(UIContext.context.getmMainScene().getChildScene().equals(mRundeBeendetScene)){
			    				//nächste Runde
			    				int fuerRunde = UIContext.context.getStartSpieler() + 1;
		    					KartenAusteilen(fuerRunde);
			    			}
		    				if (UIContext.context.getmMainScene().hasChildScene()) {
		    					/* Remove the menu and reset it. */
		    					UIContext.context.getmMainScene().getChildScene().back();
		    				}
		    			} else {
		    				/* Attach the menu. */
		    				touchEnabled = false;
		    				// Main scene stays drawn, but its updates and touches are blocked
		    				// while the menu is open (modalDraw, modalUpdate, modalTouch).
		    				UIContext.context.getmMainScene().setChildScene(mMenuScene, false, true, true);
		    			}
		    			dieseMethodeErledigtDasKeyEvent = true;
		        	}else if (pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
		    			// Menu toggles the info scene only. If a different child scene is open,
		    			// the key is consumed and nothing changes.
		    			if (UIContext.context.getmMainScene().hasChildScene()) {
		    				/* Remove the info scene. */
		    				if(UIContext.context.getmMainScene().getChildScene().equals(mInfoScene)){
		    					touchEnabled = true;
		    					mInfoScene.back();
		    				}
		    			} else {
		    				/* Attach the info scene. */
		    				touchEnabled = false;
		    				UIContext.context.getmMainScene().setChildScene(mInfoScene, false, true, true);
		    			}
		    			dieseMethodeErledigtDasKeyEvent = true;
		        	}else{
		        		dieseMethodeErledigtDasKeyEvent = super.onKeyDown(pKeyCode, pEvent);
		        	}
	        	}
		}		
		return dieseMethodeErledigtDasKeyEvent;
	}

	
	/**
	 * True only once the context, main scene, info scene and menu scene all exist.
	 */
	private boolean spielFertigGestartet(){
		boolean back = false;
		if((UIContext.context != null) && (UIContext.context.getmMainScene() != null) && (mInfoScene != null) && (mMenuScene != null)){
			back = true;
		}
		return back;
	}


	/**
	 * Item ids: 0 resumes, 2 quits. Id 1 has no item in createMenuScene but is still reported as
	 * handled.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		boolean erledigtDasMenuClick = true;
		switch (pMenuItem.getID()) {
			case 0:
				touchEnabled = true;
				mMenuScene.back();
				break;
			case 1:
				break;
			case 2:
				/* End Activity. */
				this.finish();
				break;
			default:
				erledigtDasMenuClick = false;
				break;
		}
		return erledigtDasMenuClick;
	}


	protected MenuScene createMenuScene() {
		MenuScene menuScene = new MenuScene(this.cam);

		/** Dark background of MenuScene **/
		final Sprite menuBackground = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, this.mBackgroundMenuTextureRegion);
		// Negative z-index keeps the dark background behind the menu items.
		menuBackground.setZIndex(-1000);
		menuScene.attachChild(menuBackground);

		/** Resume Game MenuItem **/
		final IMenuItem forwardMenuItem = new ColorMenuItemDecorator(new TextMenuItem(0, this.mFontZalvania48, getString(R.string.forwardGameTxt)), 0, 0, 0, 255, 255, 255);
		forwardMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		forwardMenuItem.setPosition(UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT);
		menuScene.addMenuItem(forwardMenuItem);

		/** Quit Game MenuItem **/
		final IMenuItem quitMenuItem = new ColorMenuItemDecorator(new TextMenuItem(2, this.mFontZalvania48, getString(R.string.quit)), 0, 0, 0, 255, 255, 255);
		quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		menuScene.addMenuItem(quitMenuItem);

		/* Set the Animator of the menu to use. */
		menuScene.setMenuAnimator(new AlphaMenuAnimator());

		/* Build the animations so we dont build them new every time. */
		menuScene.buildAnimations();

		/* Set background disabled, so the components of UIActivity (entities on mMainScene) are still visible. */
        menuScene.setBackgroundEnabled(false);

		/* Set the OnMenuItemClickListener. */
		menuScene.setOnMenuItemClickListener(this);
		
		return menuScene;
	}


	/** Builds the information scene with step list, player avatars, names, levels, scores and status lines. */
	protected Scene createInfoScene()
	{

		Scene pInfoScene = new Scene();

		// This stays 0 in this method, so every status line below starts with zero length (end X
		// equals start X).
		float lCurrentStepScore = 0;
		
		/* Hintergrund fuellen */

		final Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, this.mBackgroundMenuTextureRegion);
		// This is the lowest Z index set in this scene, below the avatars at -900 and the hooks at
		// 1.
		background.setZIndex(-1000);
		pInfoScene.attachChild(background);

		/* Stufen und Stufenbeschreibung */
		for (int step = 1; step <= UIContext.context.getSpiel().getPhasen().size(); step++) {
			/* Bsp.: Stufe 1, Stufe 2, ..., Stufe x */
			stepText.put("step" + step, new Text(-100, -100, this.mFontZalvania20, getString(R.string.StufeTxt) + " " + step, HorizontalAlign.CENTER));
			pInfoScene.attachChild(stepText.get("step" + step));
			/* Haekchen */
			stepHakenSprite.put("step" + step, new Sprite(-100, -100, mHakenRegion));
			this.stepHakenSprite.get("step" + step).setZIndex(1);
			this.stepHakenSprite.get("step" + step).setVisible(false);
			pInfoScene.attachChild(stepHakenSprite.get("step" + step));
			/* Beschreibung */
			String text = getStepDescriptionString(step - 1);
			stepDescText.put("step" + step, new Text(-100, -100, this.mFontZalvania20, text,HorizontalAlign.CENTER));
			pInfoScene.attachChild(stepDescText.get("step" + step));
		}

		/* Positionierung Stufentext, Haekchen und Text */
		// Aufbau
		// ---------------         Text        
		// |             |
		// | Haekchen    |
		// |             |
		// |             |         Text
		// | Abstandtop |
		//              
		// |-  linker Abstand -| ^-vertikaler Abstand

		/* Prozentangabe */
		float topAbstand = 3;
		float vertikalerAbstand = 0.1f;
		float horizontalerAbstand = 0.2f;
		float linkerAbstand = 1.0f;
		float linkerAbstandDesc = 8.0f;
		float maxStepTextWidth = 0;

		// stepText holds one entry per phase from the loop above, so this runs over the same step
		// count.
		for (int step = 1; step <= stepText.size(); step++) 
		{
			if (step == 1) {
				stepText.get("step" + step).setPosition(stepHakenSprite.get("step" + step).getWidth()+ ((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100), (UIConstants.CAMERA_HEIGHT * topAbstand) / 100);
				// This tracks the widest label so every description starts in one common column.
				maxStepTextWidth = stepText.get("step" + step).getBaseWidth();
			} else {
				// Each row hangs below the previous row's label by that label's height plus 0.1%
				// of the camera height. This is why rows must be placed in ascending order.
				stepText.get("step" + step).setPosition(stepHakenSprite.get("step" + step).getWidth()+ ((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100), + stepText.get("step"+ (step - 1)).getY()+ stepText.get("step" + (step - 1)).getBaseHeight()+ (UIConstants.CAMERA_HEIGHT * vertikalerAbstand)/ 100);
				if (maxStepTextWidth < stepText.get("step" + step).getBaseWidth()) {
					maxStepTextWidth = stepText.get("step" + step).getBaseWidth();
				}
			}
			// The hook sits at 0.2% of the camera width, left of the label, which starts after the
			// hook's width plus 1%. It is centred vertically on its label.
			stepHakenSprite.get("step" + step).setPosition((UIConstants.CAMERA_WIDTH * horizontalerAbstand) / 100,stepText.get("step" + step).getY()+ stepText.get("step" + step).getBaseHeight()/ 2 - stepHakenSprite.get("step"+ step).getHeight() / 2);
		}

		for (int step = 1; step <= stepDescText.size(); step++) {
			if (step == 1) {
				// The description X is the same for every row: label X plus the widest label plus
				// 8% of the camera width. Descriptions stack by their own heights, independent of
				// the label rows.
				stepDescText.get("step" + step).setPosition(stepText.get("step" + step).getX() + maxStepTextWidth + ((UIConstants.CAMERA_WIDTH * linkerAbstandDesc) / 100), (UIConstants.CAMERA_HEIGHT * topAbstand) / 100);
			} else {
				stepDescText.get("step" + step).setPosition(stepText.get("step" + step).getX() + maxStepTextWidth + ((UIConstants.CAMERA_WIDTH * linkerAbstandDesc) / 100), stepDescText.get("step"+ (step - 1)).getY()+ stepDescText.get("step" + (step - 1)).getBaseHeight()+ (UIConstants.CAMERA_HEIGHT * vertikalerAbstand) / 100);
			}
		}

		/* Bild jedes verfuegbaren Spielers usw. */
		/* Komplette Liste wird angezeigt, zur leichteren Handhabung */

		/* Sprite */
		availableAvatarsInfo.put("Bernd", new Sprite(-100, -100, this.mBerndTextureRegion));
		this.availableAvatarsInfo.get("Bernd").setZIndex(-900);
		this.availableAvatarsInfo.get("Bernd").setScale(0.75f);
		pInfoScene.attachChild(availableAvatarsInfo.get("Bernd"));
		availableAvatarsInfo.put("Heidi", new Sprite(-100, -100, this.mHeidiTextureRegion));
		this.availableAvatarsInfo.get("Heidi").setZIndex(-900);
		this.availableAvatarsInfo.get("Heidi").setScale(0.75f);
		pInfoScene.attachChild(availableAvatarsInfo.get("Heidi"));
		availableAvatarsInfo.put("Sarah", new Sprite(-100, -100, this.mSarahTextureRegion));
		this.availableAvatarsInfo.get("Sarah").setZIndex(-900);
		this.availableAvatarsInfo.get("Sarah").setScale(0.75f);
		pInfoScene.attachChild(availableAvatarsInfo.get("Sarah"));
		availableAvatarsInfo.put("Horst", new Sprite(-100, -100,this.mHorstTextureRegion));
		this.availableAvatarsInfo.get("Horst").setZIndex(-900);
		this.availableAvatarsInfo.get("Horst").setScale(0.75f);
		pInfoScene.attachChild(availableAvatarsInfo.get("Horst"));

		/* Name der 4 Spieler */
		textNameSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, myName,8));
		pInfoScene.attachChild(textNameSpielerInfo.get(0));
		textNameSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, UIContext.context.getSpiel().getSpielerListe().get(1).getAvatarname(),8));
		pInfoScene.attachChild(textNameSpielerInfo.get(1));
		textNameSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, UIContext.context.getSpiel().getSpielerListe().get(2).getAvatarname(),8));
		pInfoScene.attachChild(textNameSpielerInfo.get(2));
		textNameSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, UIContext.context.getSpiel().getSpielerListe().get(3).getAvatarname(),8));
		pInfoScene.attachChild(textNameSpielerInfo.get(3));

		/* Stufenanzeige (jeden Spieler) */
		textStufeSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.StufeTxt) +" 000"));
		pInfoScene.attachChild(textStufeSpielerInfo.get(0));
		textStufeSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.StufeTxt)+" 000"));
		pInfoScene.attachChild(textStufeSpielerInfo.get(1));
		textStufeSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.StufeTxt)+" 000"));
		pInfoScene.attachChild(textStufeSpielerInfo.get(2));
		textStufeSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.StufeTxt)+" 000"));
		pInfoScene.attachChild(textStufeSpielerInfo.get(3));

		/* Punkteanzeige (jeden Spieler) */
		textPunkteSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.punkteTxt) +" 00000"));
		pInfoScene.attachChild(textPunkteSpielerInfo.get(0));
		textPunkteSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.punkteTxt)+" 00000"));
		pInfoScene.attachChild(textPunkteSpielerInfo.get(1));
		textPunkteSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.punkteTxt)+" 00000"));
		pInfoScene.attachChild(textPunkteSpielerInfo.get(2));
		textPunkteSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.punkteTxt)+" 00000"));
		pInfoScene.attachChild(textPunkteSpielerInfo.get(3));

		/* Eigene Anzeige ist immer auf der obersten Position */
		this.availableAvatarsInfo.get(myAvatar).setPosition((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100, (UIConstants.CAMERA_HEIGHT / 2) + ((UIConstants.CAMERA_HEIGHT / 2) / 5) * 1 - this.availableAvatarsInfo.get(myAvatar).getBaseHeight() / 2);
		// Avatars are looked up by player name, so getName() of players 1 to 3 and myAvatar must
		// each equal one of the four keys "Bernd", "Heidi", "Sarah" and "Horst". Otherwise get
		// returns null and the call throws.
		this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(1).getName()).setPosition((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100, (UIConstants.CAMERA_HEIGHT / 2) + ((UIConstants.CAMERA_HEIGHT / 2) / 5) * 2 - this.availableAvatarsInfo.get(myAvatar).getBaseHeight() / 2);
		this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(2).getName()).setPosition((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100, (UIConstants.CAMERA_HEIGHT / 2) + ((UIConstants.CAMERA_HEIGHT / 2) / 5) * 3 - this.availableAvatarsInfo.get(myAvatar).getBaseHeight() / 2);
		this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(3).getName()).setPosition((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100, (UIConstants.CAMERA_HEIGHT / 2) + ((UIConstants.CAMERA_HEIGHT / 2) / 5) * 4 - this.availableAvatarsInfo.get(myAvatar).getBaseHeight() / 2);

		/* Namenanzeige */
		this.textNameSpielerInfo.get(0).setPosition(this.availableAvatarsInfo.get(myAvatar).getX() + this.availableAvatarsInfo.get(myAvatar).getWidth(),this.availableAvatarsInfo.get(myAvatar).getY() + ( this.availableAvatarsInfo.get(myAvatar).getHeight() / 2));
		this.textNameSpielerInfo.get(1).setPosition(this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getX()+ this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getWidth(),this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getY()+ ( this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getHeight() / 2));
		this.textNameSpielerInfo.get(2).setPosition(this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getX()+ this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getWidth(),this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getY()+ ( this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getHeight() / 2));
		this.textNameSpielerInfo.get(3).setPosition(this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getX()+ this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getWidth(),this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getY()+ ( this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getHeight() / 2));

		/* Stufenanzeige */
		Text freeSpaceNotify = new Text(-100, -100,this.mFontZalvania20, "WWWWWWWW");
		float maxNameWidth = this.textNameSpielerInfo.get(0).getX() + freeSpaceNotify.getWidth();

		this.textStufeSpielerInfo.get(0).setPosition(maxNameWidth + (UIConstants.CAMERA_WIDTH* 2) / 100,this.availableAvatarsInfo.get(myAvatar).getY()+ ( this.availableAvatarsInfo.get(myAvatar).getHeight() / 2));
		this.textStufeSpielerInfo.get(1).setPosition(maxNameWidth + (UIConstants.CAMERA_WIDTH* 2) / 100,this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getY()+ ( this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getHeight() / 2));
		this.textStufeSpielerInfo.get(2).setPosition(maxNameWidth + (UIConstants.CAMERA_WIDTH* 2) / 100,this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getY()+ ( this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getHeight() / 2));
		this.textStufeSpielerInfo.get(3).setPosition(maxNameWidth + (UIConstants.CAMERA_WIDTH* 2) / 100,this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getY()+ ( this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getHeight() / 2));

		// The level is the 1-based position of the player's phase in the phase list. A phase not
		// found in the list gives indexOf -1, which shows as level 0.
		this.textStufeSpielerInfo.get(0).setText(getString(R.string.StufeTxt)+" "+(UIContext.context.getSpiel().getPhasen().indexOf( UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()) + 1));
		this.textStufeSpielerInfo.get(1).setText(getString(R.string.StufeTxt)+" "+(UIContext.context.getSpiel().getPhasen().indexOf( UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()) + 1));
		this.textStufeSpielerInfo.get(2).setText(getString(R.string.StufeTxt)+" "+(UIContext.context.getSpiel().getPhasen().indexOf( UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()) + 1));
		this.textStufeSpielerInfo.get(3).setText(getString(R.string.StufeTxt)+" "+(UIContext.context.getSpiel().getPhasen().indexOf( UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()) + 1));

		/* Punkteanzeige */
		this.textPunkteSpielerInfo.get(0).setPosition( (maxNameWidth) + 10+ ((((UIConstants.CAMERA_WIDTH - maxNameWidth) / 3) * 2)- this.textPunkteSpielerInfo.get(0).getBaseWidth() / 2),this.availableAvatarsInfo.get(myAvatar).getY()+ ( this.availableAvatarsInfo.get(myAvatar).getHeight() / 2));
		this.textPunkteSpielerInfo.get(1).setPosition((maxNameWidth) + 10+ ((((UIConstants.CAMERA_WIDTH - maxNameWidth) / 3) * 2)- this.textPunkteSpielerInfo.get(1).getBaseWidth() / 2),this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getY()+ ( this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getHeight() / 2));
		this.textPunkteSpielerInfo.get(2).setPosition((maxNameWidth) + 10+ ((((UIConstants.CAMERA_WIDTH - maxNameWidth) / 3) * 2)- this.textPunkteSpielerInfo.get(2).getBaseWidth() / 2),this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getY()+ ( this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getHeight() / 2));
		this.textPunkteSpielerInfo.get(3).setPosition((maxNameWidth) + 10+ ((((UIConstants.CAMERA_WIDTH - maxNameWidth) / 3) * 2)- this.textPunkteSpielerInfo.get(3).getBaseWidth() / 2),this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getY()+ ( this.availableAvatarsInfo.get(UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getHeight() / 2));

		/* 2 Linien, als Randdefinition des Spielerfeldes */
		Line lTempLine01 = new Line(
				this.availableAvatarsInfo.get(myAvatar).getX()
				+ this.availableAvatarsInfo.get(myAvatar).getBaseWidth(),
				(this.availableAvatarsInfo.get(myAvatar).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100)),
				this.textPunkteSpielerInfo.get(0).getX()
				+ this.textPunkteSpielerInfo.get(0).getBaseWidth(),
				this.availableAvatarsInfo.get(myAvatar).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100));
		lTempLine01.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine01);

		Line lTempLine02 = new Line(
				this.availableAvatarsInfo.get(myAvatar).getX()
				+ this.availableAvatarsInfo.get(myAvatar).getBaseWidth(),
				(this.availableAvatarsInfo.get(myAvatar).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100)),
				this.textPunkteSpielerInfo.get(0).getX()
				+ this.textPunkteSpielerInfo.get(0).getBaseWidth(),
				this.availableAvatarsInfo.get(myAvatar).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100));
		lTempLine02.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine02);

		Line lTempLine11 = new Line(
				this.availableAvatarsInfo.get(
						UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getX()
						+ this.availableAvatarsInfo.get(
								UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100)),
												this.textPunkteSpielerInfo.get(1).getX()
												+ this.textPunkteSpielerInfo.get(1).getBaseWidth(),
												this.availableAvatarsInfo.get(
														UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100));
		lTempLine11.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine11);

		Line lTempLine12 = new Line(
				this.availableAvatarsInfo.get(
						UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getX()
						+ this.availableAvatarsInfo.get(
								UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100)),
												this.textPunkteSpielerInfo.get(1).getX()
												+ this.textPunkteSpielerInfo.get(1).getBaseWidth(),
												this.availableAvatarsInfo.get(
														UIContext.context.getSpiel().getSpielerListe().get(1).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100));
		lTempLine12.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine12);

		Line lTempLine21 = new Line(
				this.availableAvatarsInfo.get(
						UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getX()
						+ this.availableAvatarsInfo.get(
								UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100)),
												this.textPunkteSpielerInfo.get(2).getX()
												+ this.textPunkteSpielerInfo.get(2).getBaseWidth(),
												this.availableAvatarsInfo.get(
														UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100));
		lTempLine21.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine21);

		Line lTempLine22 = new Line(
				this.availableAvatarsInfo.get(
						UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getX()
						+ this.availableAvatarsInfo.get(
								UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100)),
												this.textPunkteSpielerInfo.get(2).getX()
												+ this.textPunkteSpielerInfo.get(2).getBaseWidth(),
												this.availableAvatarsInfo.get(
														UIContext.context.getSpiel().getSpielerListe().get(2).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100));
		lTempLine22.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine22);

		Line lTempLine31 = new Line(
				this.availableAvatarsInfo.get(
						UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getX()
						+ this.availableAvatarsInfo.get(
								UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100)),
												this.textPunkteSpielerInfo.get(3).getX()
												+ this.textPunkteSpielerInfo.get(3).getBaseWidth(),
												this.availableAvatarsInfo.get(
														UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100));
		lTempLine31.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine31);

		Line lTempLine32 = new Line(
				this.availableAvatarsInfo.get(
						UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getX()
						+ this.availableAvatarsInfo.get(
								UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100)),
												this.textPunkteSpielerInfo.get(3).getX()
												+ this.textPunkteSpielerInfo.get(3).getBaseWidth(),
												this.availableAvatarsInfo.get(
														UIContext.context.getSpiel().getSpielerListe().get(3).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100));
		lTempLine32.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine32);

		/* Aktuelles Level des jeweiligen Spielers anzeigen */
		/* Man kann somit sehen, wie weit ein anderer Spieler schon gekommen ist */
		this.lineStatusArray.add(new Line(lTempLine01.getX1(), 
											lTempLine01.getY1()
											+ ((lTempLine02.getY1() - lTempLine01.getY1()) / 2), 
											lTempLine01.getX1()
											+ lCurrentStepScore,
											lTempLine01.getY1()
											+ ((lTempLine02.getY1() - lTempLine01.getY1()) / 2)));

		this.lineStatusArray.get(0).setColor(0, 255, 0);
		pInfoScene.attachChild(lineStatusArray.get(0));

		this.lineStatusArray.add(new Line(lTempLine11.getX1(), 
											lTempLine11.getY1()
											+ ((lTempLine12.getY1() - lTempLine11.getY1()) / 2),
											lTempLine11.getX1()
											+ lCurrentStepScore,
											lTempLine11.getY1()
											+ ((lTempLine12.getY1() - lTempLine11.getY1()) / 2)));
		this.lineStatusArray.get(1).setColor(0, 255, 0);
		pInfoScene.attachChild(lineStatusArray.get(1));

		this.lineStatusArray.add(new Line(lTempLine21.getX1(), 
											lTempLine21.getY1()
											+ ((lTempLine22.getY1() - lTempLine21.getY1()) / 2),
											lTempLine21.getX1()
											+ lCurrentStepScore,
											lTempLine21.getY1()
											+ ((lTempLine22.getY1() - lTempLine21.getY1()) / 2)));
		this.lineStatusArray.get(2).setColor(0, 255, 0);
		pInfoScene.attachChild(lineStatusArray.get(2));

		this.lineStatusArray.add(new Line(lTempLine31.getX1(),
											lTempLine31.getY1()
											+ ((lTempLine32.getY1() - lTempLine31.getY1()) / 2),
											lTempLine31.getX1()
											+ lCurrentStepScore,
											lTempLine31.getY1()
											+ ((lTempLine32.getY1() - lTempLine31.getY1()) / 2)));
		this.lineStatusArray.get(3).setColor(0, 255, 0);
		pInfoScene.attachChild(lineStatusArray.get(3));

		// This is the pixel length per phase for the status lines. For example, a 300-wide border
		// with 10 phases gives 30 per phase. An empty phase list makes this float division
		// infinite, or NaN if the width is also zero.
		lineSteps = lTempLine01.getWidth()/UIContext.context.getSpiel().getPhasen().size();
		
		/* erkaempfte Punktzahl */
		this.textPunkteSpielerInfo.get(0).setText(getString(R.string.punkteTxt).toString() +" " + UIContext.context.getSpiel().getSpielerListe().get(0).getPunkte());
		this.textPunkteSpielerInfo.get(1).setText(getString(R.string.punkteTxt).toString() +" " + UIContext.context.getSpiel().getSpielerListe().get(1).getPunkte());
		this.textPunkteSpielerInfo.get(2).setText(getString(R.string.punkteTxt).toString() +" " + UIContext.context.getSpiel().getSpielerListe().get(2).getPunkte());
		this.textPunkteSpielerInfo.get(3).setText(getString(R.string.punkteTxt).toString() +" " + UIContext.context.getSpiel().getSpielerListe().get(3).getPunkte());

		// With the scene background disabled, the full-screen sprite is the only backdrop.
		pInfoScene.setBackgroundEnabled(false);

		// The game ID is shown only for a non-wifi multiplayer server and is centred on the screen
		// by its own size.
		if (server && multiplayer && !wifi) 
		{
			Text ip = new Text(0, 0, this.mFontZalvania48, getString(R.string.GameID) + " " +getIP());
			ip.setPosition(UIConstants.CAMERA_WIDTH / 2 - ip.getWidth() / 2,UIConstants.CAMERA_HEIGHT / 2 - ip.getHeight() / 2);

			pInfoScene.attachChild(ip);
		}

		return pInfoScene;
	}


	/**
	 * Builds a new scene on each call. Requires sieger to hold at least four players, and reads it
	 * from the end: sieger.get(3) goes on the gold row and sieger.get(0) on the without row.
	 */
	protected Scene createRundeBeendetScene() {
		Scene rbScene = new Scene();
		Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, this.mBackgroundRundeBeendetTextureRegion);
		rbScene.setBackground(new SpriteBackground(background));

		this.fortsetzen = new Text(0, 0, this.mFontZalvania40, this.getString(R.string.forwardGameTxt), HorizontalAlign.CENTER) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					XTreme10UIActivity.this.fortsetzen.setColor(255, 255, 255);
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						XTreme10UIActivity.this.fortsetzen.setColor(0, 0, 0);
					}
					if (pSceneTouchEvent.isActionMove()) {
						if (pSceneTouchEvent.getX() < XTreme10UIActivity.this.fortsetzen.getX()
								|| pSceneTouchEvent.getX() > XTreme10UIActivity.this.fortsetzen.getX()
										+ XTreme10UIActivity.this.fortsetzen.getWidth()
								|| pSceneTouchEvent.getY() < XTreme10UIActivity.this.fortsetzen.getY()
								|| pSceneTouchEvent.getY() > XTreme10UIActivity.this.fortsetzen.getY()
										+ XTreme10UIActivity.this.fortsetzen.getHeight()) {
							XTreme10UIActivity.this.fortsetzen.setColor(255, 255, 255);
						}
					}
					if (pSceneTouchEvent.isActionUp()) {
						if (pSceneTouchEvent.getX() < XTreme10UIActivity.this.fortsetzen.getX()
								|| pSceneTouchEvent.getX() > XTreme10UIActivity.this.fortsetzen.getX()
										+ XTreme10UIActivity.this.fortsetzen.getWidth()
								|| pSceneTouchEvent.getY() < XTreme10UIActivity.this.fortsetzen.getY()
								|| pSceneTouchEvent.getY() > XTreme10UIActivity.this.fortsetzen.getY()
										+ XTreme10UIActivity.this.fortsetzen.getHeight()) {
							XTreme10UIActivity.this.fortsetzen.setColor(255, 255, 255);
						} else {
							XTreme10UIActivity.this.fortsetzen.setColor(255, 255, 255);

							// Leaves the scene before dealing starts, with the deal beginning at
							// the start player plus one.
							mRundeBeendetScene.back();

							XTreme10UIActivity.this.KartenAusteilen(UIContext.context.getStartSpieler() + 1);
						}
					}

				}
				// Every event on the text is consumed, so it never reaches the scene touch
				// listener.
				return true;
			}
		};
		// Starts at scale 0, matching the ScaleModifier's start value.
		fortsetzen.setScale(0);
		// Fades in over 5 seconds while growing to full size over 2, so it reaches full size while
		// still partly transparent.
		fortsetzen.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(
				5.0f, 0.0f, 1.0f), new ScaleModifier(2.0f, 0.0f, 1.0f))));
		// Centred horizontally, with its bottom 5% of the camera height above the bottom edge.
		fortsetzen.setPosition(UIConstants.CAMERA_WIDTH / 2 - fortsetzen.getBaseWidth() / 2, UIConstants.CAMERA_HEIGHT - (UIConstants.CAMERA_HEIGHT * 5 / 100)
				- fortsetzen.getBaseHeight());
		// These are the OpenGL source-alpha and one-minus-source-alpha factors, which make the
		// AlphaModifier fade visible.
		fortsetzen.setBlendFunction(770, 771);
		rbScene.attachChild(fortsetzen);

		// Avatar laden
		availableRBAvatars.put("Bernd", new AnimatedSprite(0, 0, rbBerndTiledTextureRegion));
		availableRBAvatars.put("Heidi", new AnimatedSprite(0, 0, rbHeidiTiledTextureRegion));
		availableRBAvatars.put("Horst", new AnimatedSprite(0, 0, rbHorstTiledTextureRegion));
		availableRBAvatars.put("Sarah", new AnimatedSprite(0, 0, rbSarahTiledTextureRegion));

		// The avatars are attached at 0,0 and not moved here.
		rbScene.attachChild(availableRBAvatars.get("Bernd"));
		rbScene.attachChild(availableRBAvatars.get("Heidi"));
		rbScene.attachChild(availableRBAvatars.get("Horst"));
		rbScene.attachChild(availableRBAvatars.get("Sarah"));

		// Treppchen hinzufügen
		this.placeSign.put("gold", new Sprite(100, 100, this.goldSignTextureRegion));
		this.placeSign.put("silver", new Sprite(200, 100, this.silverSignTextureRegion));
		this.placeSign.put("bronce", new Sprite(300, 100, this.bronceSignTextureRegion));
		this.placeSign.put("without", new Sprite(400, 100, this.withoutSignTextureRegion));

		// Positionierung

		this.placeSign
				.get("gold")
				.setPosition(
						UIConstants.CAMERA_WIDTH * 5 / 100,
						UIConstants.CAMERA_HEIGHT / 2 - (((UIConstants.CAMERA_HEIGHT * 1f / 100f)) + this.placeSign.get("gold").getBaseHeight())
								- (UIConstants.CAMERA_HEIGHT * 1 / 100) - this.placeSign.get("gold").getBaseHeight());
		// Each lower sign is placed from the one above it, so gold must be positioned first and
		// the order kept.
		this.placeSign.get("silver").setPosition(
				UIConstants.CAMERA_WIDTH * 5 / 100,
				this.placeSign.get("gold").getY() + this.placeSign.get("gold").getBaseHeight() + (UIConstants.CAMERA_HEIGHT * 1f / 100f));
		this.placeSign.get("bronce").setPosition(
				UIConstants.CAMERA_WIDTH * 5 / 100,
				this.placeSign.get("silver").getY() + this.placeSign.get("silver").getBaseHeight() + (UIConstants.CAMERA_HEIGHT * 1f / 100f));
		this.placeSign.get("without").setPosition(
				UIConstants.CAMERA_WIDTH * 5 / 100,
				this.placeSign.get("bronce").getY() + this.placeSign.get("bronce").getBaseHeight() + (UIConstants.CAMERA_HEIGHT * 1f / 100f));

		// Animation

		this.placeSign.get("gold").setScale(0);
		this.placeSign.get("silver").setScale(0);
		this.placeSign.get("bronce").setScale(0);
		this.placeSign.get("without").setScale(0);

		this.placeSign.get("gold").registerEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f))));
		this.placeSign.get("silver").registerEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f))));
		this.placeSign.get("bronce").registerEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f))));
		this.placeSign.get("without").registerEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f))));

		// avatar animation

		availableRBAvatars.get("Bernd").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f))));
		availableRBAvatars.get("Heidi").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f))));
		availableRBAvatars.get("Horst").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f))));
		availableRBAvatars.get("Sarah").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f))));

		// Ergebnisse schreiben

		Text rundeBeendetText = new Text(0, 0, this.mFontZalvania48, this.getString(R.string.roundfinished), HorizontalAlign.CENTER);
		rundeBeendetText.setPosition(UIConstants.CAMERA_WIDTH / 2 - rundeBeendetText.getBaseWidth() / 2, UIConstants.CAMERA_HEIGHT * 5 / 100);
		rbScene.attachChild(rundeBeendetText);

		// A single modifier instance is registered on all eight result texts.
		AlphaModifier am = new AlphaModifier(10.0f, 0.0f, 1.0f);

		// Bildunterschriften

		// ticker
		TickerText place1 = new TickerText(0, 0, mFontZalvania20, this.getString(R.string.StufeTxt) + " " + (UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(3).getPhase()) + 1) + " " + this.getString(R.string.punkteTxt) + " " + sieger.get(3).getPunkte() , HorizontalAlign.CENTER, 10f);
		// The text column begins after the sign, a 5% gap, the width of the Bernd avatar and a 2%
		// gap; the same offset on every row keeps the columns aligned. The stage line sits at two
		// thirds of the sign height, centred by half of place1's height.
		place1.setPosition(this.placeSign.get("gold").getX() + this.placeSign.get("gold").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("gold").getY() + (this.placeSign.get("gold").getBaseHeight()/3f) * 2f - place1.getBaseHeight()/2f);
		place1.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place1);
		
		TickerText place2 = new TickerText(0, 0, mFontZalvania20, this.getString(R.string.StufeTxt) + " " + (UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(2).getPhase()) + 1) + " " + this.getString(R.string.punkteTxt) + " " + sieger.get(2).getPunkte() , HorizontalAlign.CENTER, 10f);
		place2.setPosition(this.placeSign.get("silver").getX() + this.placeSign.get("silver").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("silver").getY() + (this.placeSign.get("silver").getBaseHeight()/3f) * 2f - place1.getBaseHeight()/2f);
		place2.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place2);
		
		TickerText place3 = new TickerText(0, 0, mFontZalvania20, this.getString(R.string.StufeTxt) + " " + (UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(1).getPhase()) + 1) + " " + this.getString(R.string.punkteTxt) + " " + sieger.get(1).getPunkte() , HorizontalAlign.CENTER, 10f);
		place3.setPosition(this.placeSign.get("bronce").getX() + this.placeSign.get("bronce").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("bronce").getY() + (this.placeSign.get("bronce").getBaseHeight()/3f) * 2f - place1.getBaseHeight()/2f);
		place3.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place3);
		
		TickerText place4 = new TickerText(0, 0, mFontZalvania20, this.getString(R.string.StufeTxt) + " " + (UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(0).getPhase()) + 1) + " " + this.getString(R.string.punkteTxt) + " " + sieger.get(0).getPunkte() , HorizontalAlign.CENTER, 10f);
		place4.setPosition(this.placeSign.get("without").getX() + this.placeSign.get("without").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("without").getY() + (this.placeSign.get("without").getBaseHeight()/3f) * 2f - place1.getBaseHeight()/2f);
		place4.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place4);
		
		//Spielernamen anzeigen
		TickerText place1text = new TickerText(0, 0, mFontZalvania20, sieger.get(3).getAvatarname() , HorizontalAlign.CENTER, 10f);
		// The name line sits at one third of the sign height, above the stage line at two thirds.
		place1text.setPosition(this.placeSign.get("gold").getX() + this.placeSign.get("gold").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("gold").getY() + (this.placeSign.get("gold").getBaseHeight()/3f) * 1f - place1text.getBaseHeight()/2f);
		// The flag checked is picked by the player's index in the game's player list; an index
		// outside 0 to 3, including -1 when absent, matches no case and leaves the name
		// uncoloured.
		switch (UIContext.context.getSpiel().getSpielerListe().indexOf(sieger.get(3))) {
		case 0:
			if(spieler0beendetPhase == true)
			{
				// Green marks a player whose beendetPhase flag is set for that seat.
				place1text.setColor(0, 255, 0);
			}
			break;
		case 1:
			if(spieler1beendetPhase == true)
			{
				place1text.setColor(0, 255, 0);
			}
			break;
		case 2:
			if(spieler2beendetPhase == true)
			{
				place1text.setColor(0, 255, 0);
			}
			break;
		case 3:
			if(spieler3beendetPhase == true)
			{
				place1text.setColor(0, 255, 0);
			}
			break;
		}
		place1text.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place1text);

		TickerText place2text = new TickerText(0, 0, mFontZalvania20, sieger.get(2).getAvatarname() , HorizontalAlign.CENTER, 10f);
		place2text.setPosition(this.placeSign.get("silver").getX() + this.placeSign.get("silver").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("silver").getY() + (this.placeSign.get("silver").getBaseHeight()/3f) * 1f - place2text.getBaseHeight()/2f);
		switch (UIContext.context.getSpiel().getSpielerListe().indexOf(sieger.get(2))) {
		case 0:
			if(spieler0beendetPhase == true)
			{
				place2text.setColor(0, 255, 0);
			}
			break;
		case 1:
			if(spieler1beendetPhase == true)
			{
				place2text.setColor(0, 255, 0);
			}
			break;
		case 2:
			if(spieler2beendetPhase == true)
			{
				place2text.setColor(0, 255, 0);
			}
			break;
		case 3:
			if(spieler3beendetPhase == true)
			{
				place2text.setColor(0, 255, 0);
			}
			break;
		}
		place2text.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place2text);
		
		TickerText place3text = new TickerText(0, 0, mFontZalvania20, sieger.get(1).getAvatarname() , HorizontalAlign.CENTER, 10f);
		place3text.setPosition(this.placeSign.get("bronce").getX() + this.placeSign.get("bronce").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("bronce").getY() + (this.placeSign.get("bronce").getBaseHeight()/3f) * 1f - place3text.getBaseHeight()/2f);
		switch (UIContext.context.getSpiel().getSpielerListe().indexOf(sieger.get(1))) {
		case 0:
			if(spieler0beendetPhase == true)
			{
				place3text.setColor(0, 255, 0);
			}
			break;
		case 1:
			if(spieler1beendetPhase == true)
			{
				place3text.setColor(0, 255, 0);
			}
			break;
		case 2:
			if(spieler2beendetPhase == true)
			{
				place3text.setColor(0, 255, 0);
			}
			break;
		case 3:
			if(spieler3beendetPhase == true)
			{
				place3text.setColor(0, 255, 0);
			}
			break;
		}
		place3text.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place3text);
		
		TickerText place4text = new TickerText(0, 0, mFontZalvania20, sieger.get(0).getAvatarname() , HorizontalAlign.CENTER, 10f);
		place4text.setPosition(this.placeSign.get("without").getX() + this.placeSign.get("without").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("without").getY() + (this.placeSign.get("without").getBaseHeight()/3f) * 1f - place4text.getBaseHeight()/2f);
		switch (UIContext.context.getSpiel().getSpielerListe().indexOf(sieger.get(0))) {
		case 0:
			if(spieler0beendetPhase == true)
			{
				place4text.setColor(0, 255, 0);
			}
			break;
		case 1:
			if(spieler1beendetPhase == true)
			{
				place4text.setColor(0, 255, 0);
			}
			break;
		case 2:
			if(spieler2beendetPhase == true)
			{
				place4text.setColor(0, 255, 0);
			}
			break;
		case 3:
			if(spieler3beendetPhase == true)
			{
				place4text.setColor(0, 255, 0);
			}
			break;
		}
		place4text.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place4text);
		
		//Icons anfügen
		rbScene.attachChild(this.placeSign.get("gold"));
		rbScene.attachChild(this.placeSign.get("silver"));
		rbScene.attachChild(this.placeSign.get("bronce"));
		rbScene.attachChild(this.placeSign.get("without"));

		rbScene.registerTouchArea(this.fortsetzen);
		// With binding on, move and up events keep going to fortsetzen after a down even once the
		// finger leaves it, which is why its handler checks the bounds itself.
		rbScene.setTouchAreaBindingEnabled(true);

		return rbScene;
	}



	/**
	 * Zeigt das Ende des aktuellen Spieldurchlaufs an
	 */
	protected Scene createSpielBeendetScene() {

		/* ------------------------------------------- LADEN ---------------------------------------------- */

		// Wir erzeugen eine neue Scene für das Ende einer Runde
		Scene sbScene = new Scene();

		// Hintergrundbild
		Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, mBackgroundRundeBeendetTextureRegion);
		// Keeps the background behind all other children when the scene sorts by z index.
		background.setZIndex(-1000);
		sbScene.attachChild(background);


		/* ---------------------------------------- TEXTFELD (BUTTON) -------------------------------------- */

		// Gibt es noch eine Phase, die der Benutzer spielen kann?
		String text;
		// Highscore only when the first player in the list has reached the last phase,
		// spielerBeendetPhase is set and the game is not multiplayer; the same test is repeated on
		// release and both must stay in sync.
		if ((UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()) == UIContext.context.getSpiel().getPhasen().size()-1) &&
				spielerBeendetPhase && !multiplayer) {
			text = getString(R.string.showHighscore);
		} else text = getString(R.string.quit);

		// Wir erzeugen den Text "Highscore anzeigen" bzw. "Beenden"
		fortsetzen = new Text(0, 0, mFontZalvania40, 
				text, HorizontalAlign.CENTER) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionCancel()) {

					// Wenn das Fenster wechselt -> abbrechen!
					fortsetzen.setColor(255,255,255);

				} else {

					// Wenn ein Finger gedrückt wird
					if (pSceneTouchEvent.isActionDown())
						fortsetzen.setColor(0,0,0);

					// Wenn sich der Finger bewegt
					if (pSceneTouchEvent.isActionMove())

						// Wenn wir nicht mehr im Feld sind -> abbrechen!
						if (	
								(pSceneTouchEvent.getX() < fortsetzen.getX()) ||
								(pSceneTouchEvent.getX() > fortsetzen.getX()+fortsetzen.getWidth()) ||
								(pSceneTouchEvent.getY() < fortsetzen.getY()) ||
								(pSceneTouchEvent.getY() > fortsetzen.getY()+fortsetzen.getHeight())
						)
							fortsetzen.setColor(255,255,255);


					// Wenn der Finger das Feld wieder verlässt
					if (pSceneTouchEvent.isActionUp()) {

						// A release counts as a click unless it lies outside the text.
						if (	
								(pSceneTouchEvent.getX() < fortsetzen.getX()) ||
								(pSceneTouchEvent.getX() > fortsetzen.getX()+fortsetzen.getWidth()) ||
								(pSceneTouchEvent.getY() < fortsetzen.getY()) ||
								(pSceneTouchEvent.getY() > fortsetzen.getY()+fortsetzen.getHeight())
						)
							fortsetzen.setColor(255,255,255);
						else {

							fortsetzen.setColor(255,255,255);

							// Das Fenster abziehen und unser Spielbeendet-Fenster
							// entfernen. Anschließend neues Überfenster setzen

							// + untersuchen, ob es noch eine nachfolgende Stufe gibt! Falls nicht, dann
							// stattdessen Highscores anzeigen
							if ((UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()) == UIContext.context.getSpiel().getPhasen().size()-1) &&
									spielerBeendetPhase && !multiplayer) {
								// The current child scene is taken back first so the highscore
								// scene replaces it instead of stacking on top.
								UIContext.context.getmMainScene().getChildScene().back();

								mRundeBeendetScene = createHighscoreScene();
								UIContext.context.getmMainScene().setChildScene(mRundeBeendetScene);
							} else {
								// Stops the engine before leaving; the activity is finished in
								// every branch below except the one that opens the rating screen.
								mEngine.stop();
								if (dataBase.isRateCountEnabled()) {
									// When the count is 0 it is increased and the rating screen is
									// started with request code 1 without finishing here;
									// otherwise it is increased and the activity ends.
									if (dataBase.getRateCount()==0) {
										dataBase.increaseRateCount(dataBase.getRateCount());
										Intent rating = new Intent(XTreme10UIActivity.this, RatingActivity.class);
										startActivityForResult(rating, 1);				
									} else {
										dataBase.increaseRateCount(dataBase.getRateCount());
										finish();
									}
								} else finish();
							}
						}

					}
				}

				// Every touch on the text, including cancel, is consumed.
				return true;
			}
		};

		// Einblendeffekt: Wir ändern die Skaliertheit des Sprites
		// innerhalb von zwei Sekunden auf 1.0
		fortsetzen.setScale(0f);
		// Both modifiers run together: scale reaches 1 after 2 seconds while alpha keeps fading in
		// until 5 seconds.
		fortsetzen.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(5f, 0f, 1f), new ScaleModifier(2f, 0f, 1f))));

		// Wir platzieren den Button in die untere Mitte
		fortsetzen.setPosition(UIConstants.CAMERA_WIDTH/2 - fortsetzen.getBaseWidth()/2,
				UIConstants.CAMERA_HEIGHT - UIConstants.CAMERA_HEIGHT*5/100 - fortsetzen.getBaseHeight());

		// Wir aktiveren Alpha-Berechnung für eine saubere Textur
		fortsetzen.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// Wir fügen den Text der Scene hinzu
		sbScene.attachChild(fortsetzen);
		sbScene.registerTouchArea(fortsetzen);


		/* ------------------- TEXTFELD (ÜBERSCHRIFT SPIELENDE) -------------- */

		// Wir erzeugen die Überschrift für das Spielende
		Text rundeBeendetText = new Text(0, 0, mFontZalvania48, getString(R.string.gamefinished), HorizontalAlign.CENTER);

		// Wir platzieren den Text
		rundeBeendetText.setPosition(UIConstants.CAMERA_WIDTH/2 - rundeBeendetText.getBaseWidth()/2, UIConstants.CAMERA_HEIGHT*5/100);

		sbScene.attachChild(rundeBeendetText);


		/* --------------------------- TREPPE ------------------------ */

		Sprite treppe = new Sprite(0, 0, treppeTextureRegion);
		// Centres the stairs horizontally with their bottom edge on the vertical centre of the
		// screen.
		treppe.setPosition(UIConstants.CAMERA_WIDTH/2 - treppe.getWidth()/2, UIConstants.CAMERA_HEIGHT/2 - treppe.getHeight());
		sbScene.attachChild(treppe);


		/* -------------------------------- AVATARE (verschwommen) ---------------------------------- */

		availableSBAvatars.put("Bernd", new AnimatedSprite(0, 0, rbBerndTiledTextureRegion));
		// Keys must match the values myAvatar can take, since later lookups by that name return
		// null for any other key.
		availableSBAvatars.put("Heidi", new AnimatedSprite(0, 0, rbHeidiTiledTextureRegion));
		availableSBAvatars.put("Horst", new AnimatedSprite(0, 0, rbHorstTiledTextureRegion));
		availableSBAvatars.put("Sarah", new AnimatedSprite(0, 0, rbSarahTiledTextureRegion));
		
		sbScene.attachChild(availableSBAvatars.get("Bernd"));
		sbScene.attachChild(availableSBAvatars.get("Heidi"));
		sbScene.attachChild(availableSBAvatars.get("Horst"));
		sbScene.attachChild(availableSBAvatars.get("Sarah"));
		
		// Wir platzieren unsere Sprites so dass sie erst einmal oberhalb des Bildes
		// sind
		availableSBAvatars.get("Bernd").setPosition(UIConstants.CAMERA_WIDTH / 2, -100f);
		availableSBAvatars.get("Heidi").setPosition(UIConstants.CAMERA_WIDTH / 2, -100f);
		availableSBAvatars.get("Horst").setPosition(UIConstants.CAMERA_WIDTH / 2, -100f);
		availableSBAvatars.get("Sarah").setPosition(UIConstants.CAMERA_WIDTH / 2, -100f);


		/* -------------------------------- AVATARE (scharf) ---------------------------------- */

		availableSB2Avatars.put("Bernd", new AnimatedSprite(0, 0, rbBerndTiledTextureRegion));
		availableSB2Avatars.put("Heidi", new AnimatedSprite(0, 0, rbHeidiTiledTextureRegion));
		availableSB2Avatars.put("Horst", new AnimatedSprite(0, 0, rbHorstTiledTextureRegion));
		availableSB2Avatars.put("Sarah", new AnimatedSprite(0, 0, rbSarahTiledTextureRegion));

		sbScene.attachChild(availableSB2Avatars.get("Bernd"));
		sbScene.attachChild(availableSB2Avatars.get("Heidi"));
		sbScene.attachChild(availableSB2Avatars.get("Horst"));
		sbScene.attachChild(availableSB2Avatars.get("Sarah"));

		// Sharp avatars start below the screen at y 1000, the blurred ones above it at y -100.
		availableSB2Avatars.get("Bernd").setPosition(UIConstants.CAMERA_WIDTH / 2, 1000f);
		availableSB2Avatars.get("Heidi").setPosition(UIConstants.CAMERA_WIDTH / 2, 1000f);
		availableSB2Avatars.get("Horst").setPosition(UIConstants.CAMERA_WIDTH / 2, 1000f);
		availableSB2Avatars.get("Sarah").setPosition(UIConstants.CAMERA_WIDTH / 2, 1000f);
		

		/* ---------------------------------- TICKER -------------------------------------- */

		ticker.put(0, new TickerText(0, 0, mFontZalvania20, sieger.get(0).getAvatarname() + " " + getString(R.string.StufeTxt) + " " + 
				(isFertig(sieger.get(0))?getString(R.string.Endtext) :(UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(0).getPhase())+1)) + 
				" " + getString(R.string.punkteTxt) + " " + sieger.get(0).getPunkte(), HorizontalAlign.CENTER, 10f));
		// sieger must hold at least four players or get throws. The stage is shown one-based, and
		// a phase not found in the phase list shows as 0.
		ticker.put(1, new TickerText(0, 0, mFontZalvania20, sieger.get(1).getAvatarname() + " " + getString(R.string.StufeTxt) + " " + 
				(isFertig(sieger.get(1))?getString(R.string.Endtext) :UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(1).getPhase())+1) + 
				" " + getString(R.string.punkteTxt) + " " + sieger.get(1).getPunkte(), HorizontalAlign.CENTER, 10f));
		ticker.put(2, new TickerText(0, 0, mFontZalvania20, sieger.get(2).getAvatarname() + " " + getString(R.string.StufeTxt) + " " +
				(isFertig(sieger.get(2))?getString(R.string.Endtext) :UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(2).getPhase())+1) + 
				" " + getString(R.string.punkteTxt) + " " + sieger.get(2).getPunkte(), HorizontalAlign.CENTER, 10f));
		ticker.put(3, new TickerText(0, 0, mFontZalvania20, sieger.get(3).getAvatarname() + " " + getString(R.string.StufeTxt) + " " +
				(isFertig(sieger.get(3))?getString(R.string.Endtext) :UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(3).getPhase())+1) + 
				" " + getString(R.string.punkteTxt) + " " + sieger.get(3).getPunkte(), HorizontalAlign.CENTER, 10f));

		// Rows stack from the top in order ticker 3, 2, 1, 0, each 80 apart, so sieger.get(0) ends
		// lowest; with a base y of 300 the rows sit at 300, 380, 460 and 540. Every row is shifted
		// left of centre by the width of the myAvatar sprite plus 40, so myAvatar must be one of
		// the four map keys or get returns null and this throws.
		ticker.get(3).setPosition(UIConstants.CAMERA_WIDTH /2-availableSB2Avatars.get(myAvatar).getWidth()-40, UIConstants.CAMERA_HEIGHT/2+availableSB2Avatars.get("Bernd").getHeight()/2 -
				ticker.get(0).getHeight()/2);
		ticker.get(2).setPosition(UIConstants.CAMERA_WIDTH /2-availableSB2Avatars.get(myAvatar).getWidth()-40, UIConstants.CAMERA_HEIGHT/2+availableSB2Avatars.get("Bernd").getHeight()/2 +80 -
				ticker.get(0).getHeight()/2);
		ticker.get(1).setPosition(UIConstants.CAMERA_WIDTH /2-availableSB2Avatars.get(myAvatar).getWidth()-40, UIConstants.CAMERA_HEIGHT/2+availableSB2Avatars.get("Bernd").getHeight()/2 +160 -
				ticker.get(0).getHeight()/2);
		ticker.get(0).setPosition(UIConstants.CAMERA_WIDTH /2-availableSB2Avatars.get(myAvatar).getWidth()-40, UIConstants.CAMERA_HEIGHT/2+availableSB2Avatars.get("Bernd").getHeight()/2 +240 -
				ticker.get(0).getHeight()/2);

		// Wir fügen die Ticker dem Scene hinzu
		sbScene.attachChild(ticker.get(0));
		sbScene.attachChild(ticker.get(1));
		sbScene.attachChild(ticker.get(2));
		sbScene.attachChild(ticker.get(3));


		/*------------------------------- FERTIG ---------------------------------------*/

		// Wir geben unsere neue Scene zurück und ermöglichen Touch-Eingaben
		sbScene.setTouchAreaBindingEnabled(true);
		// Binding keeps move and up events going to the text after a down, even once the finger
		// leaves it, so the colour can be reset.
		return sbScene;
	}


	// check if player has finished
	private boolean isFertig(Spieler spieler) {
		boolean fertig = false;
		// Looks the player up in the player list, not in sieger; any index other than 0 to 3,
		// including -1 for a missing player, yields false.
		int index = UIContext.context.getSpiel().getSpielerListe().indexOf(spieler);
		switch (index) {
		case 0:
			fertig = UIContext.context.isSP1Fertig();
			break;
		case 1:
			fertig = UIContext.context.isSP2Fertig();
			break;
		case 2:
			fertig = UIContext.context.isSP3Fertig();
			break;
		case 3:
			fertig = UIContext.context.isSP4Fertig();
			break;
		}
		return fertig;
	}


	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Erstelle Scene für Highscore.
	 * 
	 * @return Scene - Highscore Scene
	 */
	protected Scene createHighscoreScene() {
		// Szene
		Scene highscore = new Scene();
		// Stay false and 0 unless lastId is found among the top 10.
		boolean isInTop10 = false;
		int spielerIndex = 0;
		ArrayList<Text> pos = new ArrayList<Text>();
		ArrayList<Text> hName = new ArrayList<Text>();
		ArrayList<Text> hDatum = new ArrayList<Text>();
		ArrayList<Text> hPunkte = new ArrayList<Text>();

		int xTop = 25;
		int yTop = 190;
		// Row spacing. Row n of the top 10 is drawn at y = 190 + n * 46.
		int stepY = 46;

		// Hintergund
		Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, mBackgroundRundeBeendetTextureRegion);
		// Lowest z-index, so the background stays behind all texts if the children are sorted.
		background.setZIndex(-1000);
		highscore.attachChild(background);

		// Highschored Überschrift
		Text highscoreText = new Text(0, 0, mFontZalvania48, getString(R.string.highscore), HorizontalAlign.CENTER);
		// Centre the title horizontally. Its width is known only after the Text is built, so the
		// position is set afterwards.
		highscoreText.setPosition((UIConstants.CAMERA_WIDTH / 2) - highscoreText.getWidth() / 2, 60);
		highscoreText.setBlendFunction(770, 771);
		highscore.attachChild(highscoreText);

		// Top 10 Highscore Übersicht
		ArrayList<Highscore> hsTop10 = dataBase.getHighscoreTop10();
		// Without a top-10 list the screen shows only the title, the background and the quit
		// button.
		if (hsTop10 != null) {
			Text rank = new Text(xTop, 140, mFontZalvania26, getString(R.string.rank), HorizontalAlign.CENTER);
			rank.setBlendFunction(770, 771);
			highscore.attachChild(rank);
			Text name = new Text(95, 140, mFontZalvania26, getString(R.string.name), HorizontalAlign.CENTER);
			name.setBlendFunction(770, 771);
			highscore.attachChild(name);
			Text datum = new Text(255, 140, mFontZalvania26, getString(R.string.datum), HorizontalAlign.CENTER);
			datum.setBlendFunction(770, 771);
			highscore.attachChild(datum);
			Text punkte = new Text(375, 140, mFontZalvania26, getString(R.string.punkte), HorizontalAlign.CENTER);
			punkte.setBlendFunction(770, 771);
			highscore.attachChild(punkte);

			for (int index = 0; index < hsTop10.size(); index++) {
				// Position
				pos.add(new Text(rank.getX(), yTop, mFontZalvania20, String.valueOf(index + 1) + "#", HorizontalAlign.CENTER));
				pos.get(index).setBlendFunction(770, 771);
				highscore.attachChild(pos.get(index));
				// Name
				hName.add(new Text(name.getX(), yTop, mFontZalvania20, hsTop10.get(index).getNickname(), HorizontalAlign.CENTER));
				hName.get(index).setBlendFunction(770, 771);
				highscore.attachChild(hName.get(index));
				// Datum
				hDatum.add(new Text(datum.getX(), yTop, mFontZalvania20, hsTop10.get(index).getDatum(), HorizontalAlign.CENTER));
				hDatum.get(index).setBlendFunction(770, 771);
				highscore.attachChild(hDatum.get(index));
				// Punkte
				hPunkte.add(new Text(0, 0, mFontZalvania20, String.valueOf(hsTop10.get(index).getPunkte()), HorizontalAlign.CENTER));
				// The score is centred under the points header: header x plus half the header
				// width, minus half the score width.
				hPunkte.get(index).setPosition(((punkte.getWidth() / 2) + punkte.getX()) - hPunkte.get(index).getWidth() / 2, yTop);
				hPunkte.get(index).setBlendFunction(770, 771);
				highscore.attachChild(hPunkte.get(index));
				// The row whose id equals lastId is the current player's entry. If several rows
				// match, the last one wins, because spielerIndex is overwritten on each match.
				if (hsTop10.get(index).getId() == lastId) {
					isInTop10 = true;
					spielerIndex = index;
				}
				yTop += stepY;
			}

			if (isInTop10) {
				pos.get(spielerIndex).setColor(0, 255, 0);
				hName.get(spielerIndex).setColor(0, 255, 0);
				hDatum.get(spielerIndex).setColor(0, 255, 0);
				hPunkte.get(spielerIndex).setColor(0, 255, 0);

				// Scale grows from 0 to 1 in 2 s while alpha fades in over 5 s. The sequence wraps
				// that single parallel step.
				pos.get(spielerIndex).registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				hName.get(spielerIndex).registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				hDatum.get(spielerIndex).registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				hPunkte.get(spielerIndex).registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
			} else {
				// Spieler nicht in Top10
				yTop += 10;
				ArrayList<Highscore> hsAll = dataBase.getHighscoreAll();
				int indexAll;
				for (indexAll = 0; indexAll < hsAll.size(); indexAll++) {
					if (hsAll.get(indexAll).getId() == lastId) {
						break;
					}
				}
				// The ellipsis row sits 30 above the player row, in the gap left below the top 10.
				// With 10 entries the last top-10 row is at 190 + 9 * 46 = 604, yTop becomes 650 +
				// 10 = 660, the dots go at 630 and the player row at 660.
				Text punkte1 = new Text(rank.getX(), yTop - 30, mFontZalvania20, "...", HorizontalAlign.CENTER);
				highscore.attachChild(punkte1);
				Text punkte2 = new Text(name.getX(), yTop - 30, mFontZalvania20, "...", HorizontalAlign.CENTER);
				highscore.attachChild(punkte2);
				Text punkte3 = new Text(datum.getX(), yTop - 30, mFontZalvania20, "...", HorizontalAlign.CENTER);
				highscore.attachChild(punkte3);
				Text punkte4 = new Text(0, 0, mFontZalvania20, "...", HorizontalAlign.CENTER);
				punkte4.setPosition((punkte.getX() + punkte.getWidth() / 2) - punkte4.getWidth() / 2, yTop - 30);
				highscore.attachChild(punkte4);
				// Position
				Text position = new Text(rank.getX(), yTop, mFontZalvania20, String.valueOf(indexAll + 1) + "#", HorizontalAlign.CENTER);
				position.setBlendFunction(770, 771);
				highscore.attachChild(position);
				// Name
				Text spielerName = new Text(name.getX(), yTop, mFontZalvania20, hsAll.get(indexAll).getNickname(), HorizontalAlign.CENTER);
				spielerName.setBlendFunction(770, 771);
				highscore.attachChild(spielerName);
				// Datum
				Text spielDatum = new Text(datum.getX(), yTop, mFontZalvania20, hsAll.get(indexAll).getDatum(), HorizontalAlign.CENTER);
				spielDatum.setBlendFunction(770, 771);
				highscore.attachChild(spielDatum);
				// Punkte
				Text spielPunkte = new Text(0, 0, mFontZalvania20, String.valueOf(hsAll.get(indexAll).getPunkte()), HorizontalAlign.CENTER);
				spielPunkte.setPosition((punkte.getX() + punkte.getWidth() / 2) - spielPunkte.getWidth() / 2, yTop);
				spielPunkte.setBlendFunction(770, 771);
				highscore.attachChild(spielPunkte);

				position.setColor(255, 165, 0);
				spielerName.setColor(255, 165, 0);
				spielDatum.setColor(255, 165, 0);
				spielPunkte.setColor(255, 165, 0);

				position.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				spielerName.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				spielDatum.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				spielPunkte.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
			}
		}

		// fortsetzen

		fortsetzen = new Text(0, 0, mFontZalvania40, getString(R.string.quit), HorizontalAlign.CENTER) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					fortsetzen.setColor(255, 255, 255);
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						// Button gedrückt
						fortsetzen.setColor(0, 0, 0);
					}
					if (pSceneTouchEvent.isActionMove()) {
						// bewegen auf Button
						if (pSceneTouchEvent.getX() < fortsetzen.getX() || pSceneTouchEvent.getX() > fortsetzen.getX() + fortsetzen.getWidth() || pSceneTouchEvent.getY() < fortsetzen.getY() || pSceneTouchEvent.getY() > fortsetzen.getY() + fortsetzen.getHeight()) {
							// außerhalb des Buttons
							fortsetzen.setColor(255, 255, 255);
						}
					}
					if (pSceneTouchEvent.isActionUp()) {
						if (pSceneTouchEvent.getX() < fortsetzen.getX() || pSceneTouchEvent.getX() > fortsetzen.getX() + fortsetzen.getWidth() || pSceneTouchEvent.getY() < fortsetzen.getY() || pSceneTouchEvent.getY() > fortsetzen.getY() + fortsetzen.getHeight()) {
							// außerhalb des Buttons
							fortsetzen.setColor(255, 255, 255);
						} else {
							// innerhalb des Buttons
							fortsetzen.setColor(255, 255, 255);
							// The rating screen opens only while counting is enabled and the count
							// is still 0. The count is raised before the screen starts so the next
							// visit skips it. On this path the activity is not finished here.
							if (dataBase.isRateCountEnabled() && dataBase.getRateCount() == 0) {
								dataBase.increaseRateCount(dataBase.getRateCount());
								Intent rating = new Intent(XTreme10UIActivity.this, RatingActivity.class);
								XTreme10UIActivity.this.startActivityForResult(rating, 1);
							} else {
								if (dataBase.isRateCountEnabled()) {
									dataBase.increaseRateCount(dataBase.getRateCount());
								}
								XTreme10UIActivity.this.finish();
							}
						}
					}
				}
				// Returning true consumes every event on this area, so the scene does not handle
				// the same touch again.
				return true;
			}
		};

		// Start at scale 0 so the button does not flash at full size before the modifier's first
		// update.
		fortsetzen.setScale(0);
		fortsetzen.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
		// Base size gives the full-size layout even though the scale is 0 right now. The bottom
		// edge sits 5 % of the camera height above the screen edge, so a height of 800 leaves a
		// margin of 40.
		fortsetzen.setPosition((UIConstants.CAMERA_WIDTH / 2) - fortsetzen.getBaseWidth() / 2, UIConstants.CAMERA_HEIGHT - (UIConstants.CAMERA_HEIGHT * 5) / 100 - fortsetzen.getBaseHeight());
		fortsetzen.setBlendFunction(770, 771);
		highscore.attachChild(fortsetzen);
		highscore.registerTouchArea(fortsetzen);
		// Binding keeps sending move and up events to the button after a down on it, even when the
		// finger has left it. Without it the outside checks below would never see those events,
		// and the button would stay dark.
		highscore.setTouchAreaBindingEnabled(true);

		return highscore;
	}


	/**
	 * Builds the description of the phase at index from its first and an optional second laying
	 * rule. Returns null when the phase has no rules, or when the first rule is neither a Stapel
	 * nor a Strasse.
	 */
	private String getStepDescriptionString(int index) {
		String returnString = null;

		// Null and empty rule lists are both skipped, which leaves the result null.
		if (UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten() != null && UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().size() > 0) {
			if (UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().get(0) instanceof Stapel) {
				Stapel stapel = (Stapel) UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().get(0);
				if (stapel.isFarbenSammeln()) {
					// Same-colour sets have texts for 2 to 10 cards. Any other count leaves the
					// result unchanged.
					switch (stapel.getAnzahl()) {
						case 2:
							returnString = getString(R.string.samecolor2);
							break;
						case 3:
							returnString = getString(R.string.samecolor3);
							break;
						case 4:
							returnString = getString(R.string.samecolor4);
							break;
						case 5:
							returnString = getString(R.string.samecolor5);
							break;
						case 6:
							returnString = getString(R.string.samecolor6);
							break;
						case 7:
							returnString = getString(R.string.samecolor7);
							break;
						case 8:
							returnString = getString(R.string.samecolor8);
							break;
						case 9:
							returnString = getString(R.string.samecolor9);
							break;
						case 10:
							returnString = getString(R.string.samecolor10);
							break;
						default:
							break;
					}
				} else {
					// Plain sets have texts for 2 to 8 cards only.
					switch (stapel.getAnzahl()) {
						case 2:
							returnString = getString(R.string.zwilling);
							break;
						case 3:
							returnString = getString(R.string.drilling);
							break;
						case 4:
							returnString = getString(R.string.vierling);
							break;
						case 5:
							returnString = getString(R.string.fuenfling);
							break;
						case 6:
							returnString = getString(R.string.sechsling);
							break;
						case 7:
							returnString = getString(R.string.siebenling);
							break;
						case 8:
							returnString = getString(R.string.achtling);
							break;
						default:
							break;
					}
				}
			} else if (UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().get(0) instanceof Strasse) {
				Strasse strasse = (Strasse) UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().get(0);
				// Runs have texts for 2 to 10 cards.
				switch (strasse.getAnzahl()) {
					case 2:
						returnString = getString(R.string.strasse2);
						break;
					case 3:
						returnString = getString(R.string.strasse3);
						break;
					case 4:
						returnString = getString(R.string.strasse4);
						break;
					case 5:
						returnString = getString(R.string.strasse5);
						break;
					case 6:
						returnString = getString(R.string.strasse6);
						break;
					case 7:
						returnString = getString(R.string.strasse7);
						break;
					case 8:
						returnString = getString(R.string.strasse8);
						break;
					case 9:
						returnString = getString(R.string.strasse9);
						break;
					case 10:
						returnString = getString(R.string.strasse10);
						break;
					default:
						break;
				}
			}

			// und das zweite Legeprinzip

			if (UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().size() != 1) {
				returnString += " / ";
				if (UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().get(1) instanceof Stapel) {
					Stapel stapel = (Stapel) UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().get(1);
					if (stapel.isFarbenSammeln()) {
						switch (stapel.getAnzahl()) {
							case 2:
								returnString += getString(R.string.samecolor2);
								break;
							case 3:
								returnString += getString(R.string.samecolor3);
								break;
							case 4:
								returnString += getString(R.string.samecolor4);
								break;
							case 5:
								returnString += getString(R.string.samecolor5);
								break;
							case 6:
								returnString += getString(R.string.samecolor6);
								break;
							case 7:
								returnString += getString(R.string.samecolor7);
								break;
							case 8:
								returnString += getString(R.string.samecolor8);
								break;
							case 9:
								returnString += getString(R.string.samecolor9);
								break;
							case 10:
								returnString += getString(R.string.samecolor10);
								break;
							default:
								break;
						}
					} else {
						switch (stapel.getAnzahl()) {
							case 2:
								returnString += getString(R.string.zwilling);
								break;
							case 3:
								returnString += getString(R.string.drilling);
								break;
							case 4:
								returnString += getString(R.string.vierling);
								break;
							case 5:
								returnString += getString(R.string.fuenfling);
								break;
							case 6:
								returnString += getString(R.string.sechsling);
								break;
							case 7:
								returnString += getString(R.string.siebenling);
								break;
							case 8:
								returnString += getString(R.string.achtling);
								break;
							default:
								break;
						}
					}
				} else if (UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().get(1) instanceof Strasse) {
					Strasse strasse = (Strasse) UIContext.context.getSpiel().getPhasen().get(index).getLegevarianten().get(1);
					switch (strasse.getAnzahl()) {
						case 2:
							returnString += getString(R.string.strasse2);
							break;
						case 3:
							returnString += getString(R.string.strasse3);
							break;
						case 4:
							returnString += getString(R.string.strasse4);
							break;
						case 5:
							returnString += getString(R.string.strasse5);
							break;
						case 6:
							returnString += getString(R.string.strasse6);
							break;
						case 7:
							returnString += getString(R.string.strasse7);
							break;
						case 8:
							returnString += getString(R.string.strasse8);
							break;
						case 9:
							returnString += getString(R.string.strasse9);
							break;
						case 10:
							returnString += getString(R.string.strasse10);
							break;
						default:
							break;
					}
				}
			}
		}

		return returnString;
	}


	private void initMessagePool() {
		// Each short id maps to exactly one message class in the pool.
		this.mMessagePool.registerMessage((short) 1, AddServerMessage.class);
		this.mMessagePool.registerMessage((short) 2, AddClientMessage.class);
	}

	
	@Override
	protected void onDestroy() 
	{
		if(this.mSocketServer != null) 
		{
			try 
			{
				// The close message is broadcast before the server is terminated, so connected
				// clients still receive it; an IOException is only logged, so terminate always
				// runs.
				this.mSocketServer.sendBroadcastServerMessage(new ConnectionCloseServerMessage());
			} 
			catch (IOException e) 
			{
				Debug.e(e);
			}
			this.mSocketServer.terminate();
		}
		
		if(this.mSocketServerDiscoveryServer != null) 
			this.mSocketServerDiscoveryServer.terminate();
		if(this.mServerConnector != null) 
			this.mServerConnector.terminate();
		if(this.mSocketServerDiscoveryClient != null) 
			this.mSocketServerDiscoveryClient.terminate();
		
		super.onDestroy();
		hideAd();
		startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.STOP"));
	}

    
    
    /*************************************************/
	/*WIFI-Funktionen: */
			private void initServerDiscovery() 
			{
				ZalvaniaLog.v("Handkarten", "Discovery started");
				try 
				{
					// Discovery broadcasts on the local network's broadcast address; the first
					// server that answers is connected to directly from onDiscovery.
					this.mSocketServerDiscoveryClient = new SocketServerDiscoveryClient<DefaultDiscoveryData>(WifiUtils.getBroadcastIPAddressRaw(this), 11011, 11012, DefaultDiscoveryData.class, new SocketServerDiscoveryClient.ISocketServerDiscoveryClientListener<DefaultDiscoveryData>() 
					{
						@Override
						public void onDiscovery(SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, final DefaultDiscoveryData pDiscoveryData) 
						{
							try 
							{
								final String ipAddressAsString = IPUtils.ipAddressToString(pDiscoveryData.getServerIP());
								initObjectAvailable = true;
								initClient(ipAddressAsString, pDiscoveryData.getServerPort());
							} 
							catch (final UnknownHostException e) 
							{
								// An address that cannot be resolved only sets the error flag;
								// no connection is attempted.
								errorVerbindung = true;
							}

						}

						@Override
						public void onTimeout(SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, final SocketTimeoutException pSocketTimeoutException) 
						{
							Debug.e(pSocketTimeoutException);
							toast(getString(R.string.Timeout));
							// After a timeout no server is known, so the initial object is
							// marked unavailable as well as the error set.
							initObjectAvailable = false;
							errorVerbindung = true;
						}

						@Override
						public void onException(SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, final Throwable pThrowable) 
						{
							Debug.e(pThrowable);
							errorVerbindung = true;
						}
					});
					this.mSocketServerDiscoveryClient.discoverAsync();
				} 
				catch (final Throwable t) 
				{
					Debug.e(t);
					errorVerbindung = true;
				}
			}


	private void initClient(final String pIPAddress, final int pPort) 
	{
		try 
		{
			// The Socket constructor connects at once; if the host is unreachable, the catch
			// below shows the error and finishes the activity.
			this.mServerConnector = new SocketConnectionServerConnector(new SocketConnection(new Socket(pIPAddress, pPort)), new ExampleServerConnectorListener()) 
			{
				
			};
 
			
			// Short.MIN_VALUE is the id used for the close message; receiving it simply
			// finishes this activity.
			this.mServerConnector.registerServerMessage((short) -32768, ConnectionCloseServerMessage.class, new IServerMessageHandler<SocketConnection>() 
			{
				@Override
				public void onHandleMessage(final ServerConnector<SocketConnection> pServerConnector, final IServerMessage pServerMessage) throws IOException 
				{
					XTreme10UIActivity.this.finish();
				}
			});

			this.mServerConnector.registerServerMessage((short) 1, AddServerMessage.class, new IServerMessageHandler<SocketConnection>() 
			{
				@Override
				public void onHandleMessage(final ServerConnector<SocketConnection> pServerConnector, final IServerMessage pServerMessage) throws IOException 
				{
					XTreme10UIActivity.this.clientDatenVerarbeiten(((AddServerMessage)pServerMessage).object,((AddServerMessage)pServerMessage).messageType, pServerConnector);
				}
			});
			
			
		
			/* Thread starten. */
			this.mServerConnector.getConnection().start();
			
		} 
		catch (final Throwable t) 
		{
			Debug.e(t);
			toast(getString(R.string.serverDown));
			errorVerbindung = true;
			finish();
		}
	}

	


	/**
	 * Methode welche die vom Server eingehenden Daten verarbeitet.
	 * 
	 * @param message Der String welcher auf dem Client eingeht
	 * @param typ Der Typ des Strings (0 Initialobjekt, 1 Spielzug, 2 Rundenende, 3 Spielende)
	 */
	private void clientDatenVerarbeiten(String message, int typ) 
	{
		ZalvaniaLog.v("Handkarten", "" + message + " " + typ);
		if(typ == 0) 
		{
			// A type 0 message is parsed either as this device's own initial object or as
			// another client joining; both need the game to be ready before names can be
			// shown.
			if(iniObj == null) 
			{
				InitialesKartenObjekt tempObj = new InitialesKartenObjekt(message);
				// The initial object counts as this device's own only when its client ID
				// equals this device's ANDROID_ID; any other is another player joining.
				if(tempObj.getClientID().equals(Secure.getString(getContentResolver(), Secure.ANDROID_ID))) 
				{
					//dies ist der InitialesObjekt welches MEIN Objekt ist
					beschaeftigt = true;
					//INIObjekt welches MIR gehört bekommen
					UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
					ueberMehr.setBefehl("DUMMY");
					wlanPuffer.add(ueberMehr);
					
					iniObjString = message;
					iniObj = tempObj;
				} 
				else 
				{
					if(spielBereit) 
					{
						String neuerName = "";
						// Only slots 2 to 4 carry a name; any other index leaves the name
						// empty.
						switch(tempObj.getIchIndex()) 
						{
							case 2:
								neuerName = tempObj.getAvatar2();
								break;
							case 3:
								neuerName = tempObj.getAvatar3();
								break;
							case 4:
								neuerName = tempObj.getAvatar4();
								break;
						}
						Spieler neuerClient = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(tempObj.getIchIndex());
						int indexBeiMir = UIContext.context.getSpiel().getSpielerListe().indexOf(neuerClient);
						// Index 0 (the local player) or -1 (not in the list) matches no case,
						// so no label changes, but the player is still marked human below.
						switch(indexBeiMir) 
						{
							case 1:
								namespieler1.setText(neuerName);
								// Centres the label on x = 70: a label 40 wide is placed at
								// 50.
								namespieler1.setPosition(70 - namespieler1.getBaseWidth()/2, namespieler1.getY());
								textNameSpielerInfo.get(1).setText(neuerName);
								break;
							case 2:
								namespieler2.setText(neuerName);
								// Centres the label horizontally on the camera.
								namespieler2.setPosition(UIConstants.CAMERA_WIDTH/2.0f - namespieler2.getBaseWidth()/2, namespieler2.getY());
								textNameSpielerInfo.get(2).setText(neuerName);
								break;
							case 3:
								namespieler3.setText(neuerName);
								// Mirrors the left label: centred 70 from the right edge.
								namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70 - namespieler3.getBaseWidth()/2, namespieler3.getY());
								textNameSpielerInfo.get(3).setText(neuerName);
								break;
						}
						neuerClient.setMensch(true);
						neuerClient.setAvatarname(neuerName);
						toast("Hi " + neuerName + "!");
					}
					else 
					{
						//spielbereit ist noch nicht vorhanden also warten
						connectHelperListe.add(new ConnectHelper(message,typ));
					}
					
				}
			}
			else 
			{
					//INI Objekt ist vorhanden also auf Spiel-bereit warten
					if(spielBereit) 
					{
						InitialesKartenObjekt tempObj = new InitialesKartenObjekt(message);
						if(!tempObj.getClientID().equals(Secure.getString(getContentResolver(), Secure.ANDROID_ID))) 
						{
							String neuerName = "";
							switch(tempObj.getIchIndex()) 
							{
								case 2:
									neuerName = tempObj.getAvatar2();
									break;
								case 3:
									neuerName = tempObj.getAvatar3();
									break;
								case 4:
									neuerName = tempObj.getAvatar4();
									break;
							}
							Spieler neuerClient = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(tempObj.getIchIndex());
							int indexBeiMir = UIContext.context.getSpiel().getSpielerListe().indexOf(neuerClient);
							switch(indexBeiMir) 
							{
								case 1:
									namespieler1.setText(neuerName);
									namespieler1.setPosition(70 - namespieler1.getBaseWidth()/2, namespieler1.getY());
									textNameSpielerInfo.get(1).setText(neuerName);
									break;
								case 2:
									namespieler2.setText(neuerName);
									namespieler2.setPosition(UIConstants.CAMERA_WIDTH/2.0f - namespieler2.getBaseWidth()/2, namespieler2.getY());
									textNameSpielerInfo.get(2).setText(neuerName);
									break;
								case 3:
									namespieler3.setText(neuerName);
									namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70 - namespieler3.getBaseWidth()/2, namespieler3.getY());
									textNameSpielerInfo.get(3).setText(neuerName);
									break;
							}
							neuerClient.setMensch(true);
							neuerClient.setAvatarname(neuerName);
							toast("Hi " + neuerName + "!");
						}
					}
					else 
					{
						//spielbereit ist noch nicht vorhanden also warten
						connectHelperListe.add(new ConnectHelper(message,typ));
					}
			}
			

		} 
		else if(iniObj != null) 
		{
			if(verbunden) 
			{
				if(typ == 1) 
				{
					UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler(message);
					if(ueberMehr.getBefehl().equals("DISCONNECT")) 
					{
						// DISCONNECT is handled at once, bypassing both the buffer and the
						// busy flag, so it is never held up behind queued moves.
						datenEmpfangen(ueberMehr);
					} 
					else 
					{
						if(ueberMehr.getBefehl().equals("WECHSEL")) 
						{
							wlanPuffer.add(ueberMehr);
						} 
						else 
						{
							// Compared by reference, not equals(): moves whose active player
							// is the local player (index 0 of the game's player list) are not
							// buffered, but every other move and every WECHSEL is.
							if(ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) 
							{
								wlanPuffer.add(ueberMehr);
							}
						}
						ZalvaniaLog.v("Handkarten", "Beschaeftigt: " + beschaeftigt);
						runOnUpdateThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								// Only one buffered entry is dispatched at a time: the busy
								// flag blocks further dispatch, and the head entry is read
								// here but not removed.
								if((wlanPuffer.size() >= 1) && !beschaeftigt) 
								{
									beschaeftigt = true;
									datenEmpfangen(wlanPuffer.get(0));
								}
							}
						});
					}
					
				} 
				else if(typ==2) 
				{
					// Round end and game end replace the stored initial string, so it always
					// holds the latest state sent by the server.
					this.iniObjString = message;
					InitialesKartenObjekt iniO = new InitialesKartenObjekt(message);
					UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
					ueberMehr.setBefehl("RUNDEBEENDET");
					ueberMehr.setIniO(iniO);
					wlanPuffer.add(ueberMehr);
					runOnUpdateThread(new Runnable() 
				    {
				        @Override
				        public void run() 
				        {
				        	if(wlanPuffer.size() >= 1 && !beschaeftigt) 
							{
				        		beschaeftigt = true;
								datenEmpfangen(wlanPuffer.get(0));
							}
				        }
				    });
				} 
				else if(typ == 3) 
				{
					iniObjString = message;
					InitialesKartenObjekt iniO = new InitialesKartenObjekt(message);
					UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
					ueberMehr.setBefehl("SPIELENDE");
					ueberMehr.setIniO(iniO);
					wlanPuffer.add(ueberMehr);
					runOnUpdateThread(new Runnable() 
				    {
				        @Override
				        public void run() 
				        {
				        	if(wlanPuffer.size() >= 1 && !beschaeftigt) 
							{
				        		beschaeftigt = true;
								datenEmpfangen(wlanPuffer.get(0));
							}
				        }
				    });
				}
			} 
			else 
			{
				ZalvaniaLog.v("Handkarten", "Noch nicht verbunden: " + message);
				// Until connected, messages are kept in arrival order with their type rather
				// than processed.
				befehlListe.add(new MeineServerMessage(message,typ));
			}
		}
		ZalvaniaLog.v("MP","empfangen"+ message);
	}

	
	
	
	
	private void clientDatenVerarbeiten(String message, int typ, ServerConnector<SocketConnection> pServerConnector){
		
    	InitialesKartenObjekt tempObj;
    	Spieler neuerClient;
    	String neuerName;
    	UebergabeMehrspieler ueberMehr;
    	
    
    	ZalvaniaLog.v("Handkarten", ""+message+" "+typ);
    	
    	
    	/** Ist Client **/
    	if(!server){
    		
    		/** Anfängliche Kartenverteilung **/
    		if(typ == 0){
    			
    			if(iniObj == null){
    				
    				tempObj = new InitialesKartenObjekt(message);
    			
    				
    				/** Handkarten für mich? **/
    				if(tempObj.getClientID().equals(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID))){	
    					
    					beschaeftigt = true;
    					
    					ueberMehr = new UebergabeMehrspieler();
	    				 ueberMehr.setBefehl("DUMMY");
	    				 wlanPuffer.add(ueberMehr);
    					
    					
    					iniObjString = message;
    					iniObj = tempObj;
    				}
    				
    				/** für andere? speichern für heranziehen **/
    				else{
    					
    					
    					if(spielBereit){    					
	    					/** Der Avatarname zählt **/
		    				neuerName = "";
		    				switch (tempObj.getIchIndex()) {
		    				case 2:
		    					neuerName = tempObj.getAvatar2();
		    					break;
		    				case 3:
		    					neuerName = tempObj.getAvatar3();
		    					break;
		    				case 4:
		    					neuerName = tempObj.getAvatar4();
		    					break;
		
		    				default:
		    					break;
		    				}
	    					
	    					neuerClient = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(tempObj.getIchIndex());
	    					
	    					/** Richtiges Namensobjekt auf der Anzeige aktualisieren **/
	    					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(neuerClient)) {
							case 1:
								namespieler1.setText(neuerName);
								namespieler1.setPosition(70.0F - namespieler1.getBaseWidth()/2.0F, namespieler1.getY());
								textNameSpielerInfo.get(1).setText(neuerName);
								break;
							
							case 2:
								namespieler2.setText(neuerName);
								namespieler2.setPosition(UIConstants.CAMERA_WIDTH/2.0F - namespieler2.getBaseWidth()/2.0F, namespieler2.getY());
								textNameSpielerInfo.get(2).setText(neuerName);
								break;
							
							case 3:
								namespieler3.setText(neuerName);
								namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth()/2.0F, namespieler3.getY());
								textNameSpielerInfo.get(3).setText(neuerName);
								break;
		
							default:
								break;
							}
	    					
	    					
	    					neuerClient.setMensch(true);
		    				neuerClient.setAvatarname(neuerName);
		    				
		    				
		    				toast("Hi "+neuerName+"!");
    					}
    					else{
    						connectHelperListe.add(new ConnectHelper(message, typ));
    					}
    					    					
    				}
    				
    			}
    			
    			/** Daten von den anderen **/
    			else{

    				if(spielBereit){
	    				tempObj = new InitialesKartenObjekt(message);
	    				
	    				
	    				/** Nicht von mir? **/
	    				if(!tempObj.getClientID().equals(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID))){
	    					
	    					/** Der Avatarname zählt **/
		    				neuerName = "";
		    				switch (tempObj.getIchIndex()) {
		    				case 2:
		    					neuerName = tempObj.getAvatar2();
		    					break;
		    				case 3:
		    					neuerName = tempObj.getAvatar3();
		    					break;
		    				case 4:
		    					neuerName = tempObj.getAvatar4();
		    					break;
		
		    				default:
		    					break;
		    				}
	    					
	    					neuerClient = UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(tempObj.getIchIndex());
	    					
	    					/** Richtiges Namensobjekt auf der Anzeige aktualisieren **/
	    					switch (UIContext.context.getSpiel().getSpielerListe().indexOf(neuerClient)) {
							case 1:
								namespieler1.setText(neuerName);
								namespieler1.setPosition(70.0F - namespieler1.getBaseWidth()/2.0F, namespieler1.getY());
								textNameSpielerInfo.get(1).setText(neuerName);
								break;
							
							case 2:
								namespieler2.setText(neuerName);
								namespieler2.setPosition(UIConstants.CAMERA_WIDTH/2.0F - namespieler2.getBaseWidth()/2.0F, namespieler2.getY());
								textNameSpielerInfo.get(2).setText(neuerName);
								break;
							
							case 3:
								namespieler3.setText(neuerName);
								namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth()/2.0F, namespieler3.getY());
								textNameSpielerInfo.get(3).setText(neuerName);
								break;
		
							default:
								break;
							}
	    					
	    					
	    					neuerClient.setMensch(true);
		    				neuerClient.setAvatarname(neuerName);
		    				
		    				
		    				toast("Hi "+neuerName+"!");
			    					    				
	    				}
	    				
    				} //Ende spielbereit
    				else{
						connectHelperListe.add(new ConnectHelper(message, typ));
    				}
									
    			}
    			
    		}
    		
    		/** Normale Spielbefehle **/
    		else if(iniObj != null){
    			
    			if(verbunden){
	    			
	    			/** Aktion der anderen **/
	    			if(typ == 1){

	        			ZalvaniaLog.v("Handkarten", "Ziehen empfangen: "+message);
		            	
		            	/** Daten umkopieren in neue UebergabeMehrspielerObjekt **/            	
		            	ueberMehr = new UebergabeMehrspieler(message);
		            	
		            	
		            	if(ueberMehr.getBefehl().equals("DISCONNECT")){
		            		
		            		datenEmpfangen(ueberMehr);
		            	}
		            	else{
		            		
			            	if(ueberMehr.getBefehl().equals("WECHSEL")){
			            		
			            		wlanPuffer.add(ueberMehr);
			            	}
			            	else{
				            	/** Beenden von andere? **/
				            	if(ueberMehr.getAktSpieler() == UIContext.context.getSpiel().getSpielerListe().get(0)){
				            		// Eigene Aktionen werden nicht gepuffert
				            	}
				            	else{
				            		wlanPuffer.add(ueberMehr);
				            	}
			            	}
				            
				            
				            ZalvaniaLog.v("Handkarten", "Beschaeftigt: "+beschaeftigt);
				            
				            runOnUpdateThread(new Runnable() {
				    			
				    			
				    			@Override
				    			public void run() {
				    				if(wlanPuffer.size() >= 1 && !beschaeftigt){
				    	            	
				    	            	beschaeftigt = true;
			    	            		datenEmpfangen(wlanPuffer.get(0));
				    	            }
				    			}
				    		});
			            	
		            	}
	            		
		        	}
				
					/** Rundenende **/
					else if(typ == 2){
						
						iniObjString = message;
		            	InitialesKartenObjekt iniO = new InitialesKartenObjekt(message);
		            	
		            
		            	ueberMehr = new UebergabeMehrspieler();
		            	
		            	ueberMehr.setBefehl("RUNDEBEENDET");
		            	ueberMehr.setIniO(iniO);
		            	wlanPuffer.add(ueberMehr);
	        			
	        			runOnUpdateThread(new Runnable() {
	            			
	            			
	            			@Override
	            			public void run() {
	            				if(wlanPuffer.size() >= 1 && !beschaeftigt){
	            	            	
	            	            	beschaeftigt = true;
	        	            		datenEmpfangen(wlanPuffer.get(0));
	            	            }
	            			}
	            		});
					}
					
					/** Spielende **/
		            else if(typ == 3){	            	
		            	
		            	iniObjString = message;
		            	InitialesKartenObjekt iniO = new InitialesKartenObjekt(message);
		            	
		            	ueberMehr = new UebergabeMehrspieler();
		            	
		            	ueberMehr.setBefehl("SPIELENDE");
		            	ueberMehr.setIniO(iniO);
		            	wlanPuffer.add(ueberMehr);
	        			
	        			runOnUpdateThread(new Runnable() {
	            			
	            			
	            			@Override
	            			public void run() {
	            				if(wlanPuffer.size() >= 1 && !beschaeftigt){
	            	            	
	            	            	beschaeftigt = true;
	        	            		datenEmpfangen(wlanPuffer.get(0));
	            	            }
	            			}
	            		});
		            }
		            
		            /** Lebe noch **/
		            else if(typ == 8){
		            	
		            	sendenBinDa();
		            }
    			
    			} // Ende Verbunden
    			
    			else{
            	
	            	if(typ == 7){
	            		
	            		aendereIP(message, pServerConnector);
	            	}
	            	
	            	else if(typ == 8){
	            		
	            		sendenBinDa();
	            	}
	            	else{
	            		ZalvaniaLog.v("Handkarten", "Noch nicht verbunden: "+message);
	            		befehlListe.add(new MeineServerMessage(message, typ));
	            	}
            		
            	}
				
    		}
    		
    		/** Fehlerbehandlung **/
    		else{
    			
	            
	            if(typ == 6){
	            	
	            	if(message.equals("1")){
	            		
	            		toast(getString(R.string.NoGameFound));
	            		errorVerbindung = true;
	            	}
	            	else if(message.equals("2")){
	            		
	            		toast(getString(R.string.ServerFull));
	            		errorVerbindung = true;
	            	}
	            	
	            }
	            
	            else if(typ == 7){
	            	
	            	aendereIP(message, pServerConnector);
	            }
    			
    		}
    		
    	}
    	
    	/** Ist Server **/
    	else{
    		
    		if(message.startsWith("binda")){
        		
        		int endeID = message.indexOf("§", 6);
        		
        		String eingang = message;
        		
        		String clientID = eingang.substring(6, endeID);
        		long threadID = pServerConnector.getConnection().getId();
        		
        		String name = eingang.substring(eingang.indexOf("§", endeID+1)+1);
        		
        		ZalvaniaLog.v("Handkarten", "Eingang: "+eingang+" cliendID: "+clientID+" name: "+name);
        		
        		int anzahlKI = 0;
                for(Spieler spieler:UIContext.context.getSpiel().getSpielerListe()){
                	
                	if(!spieler.isMensch()){
                		anzahlKI++;
                	}
                }
        		
        		
        		if(verbindungsVersuche.size() < anzahlKI){        			
        			
        			String IP = pServerConnector.getConnection().getSocket().getInetAddress().getHostAddress();
        			
        			ZalvaniaLog.v("Handkarten", "IP: "+IP);
        			
        			VerbindungsAufbau verbAuf = new VerbindungsAufbau(clientID, threadID, name, IP);
        			
        			verbindungsVersuche.add(verbAuf);
        			
        			/** Versuche einsammeln **/
        			if(availableAvatarsSchein.get(myAvatar).isVisible() && !rundeEnde){
        				
        				while(verbindungsVersuche.size() > 0){
        					
        					verbAuf = verbindungsVersuche.remove(0);
        					
        					sendInitialData(verbAuf);
        				}
        				
        				
        				UIContext.context.setAnimation(false);
        			}
        			

        			toast("Hi "+name+"!");
        		}
        		else{
        			// Kein Platz frei: die Anfrage wird verworfen, die eigene Verbindung zum Server bleibt
        			ZalvaniaLog.v("MP", "Kein Platz frei fuer "+name);
        		}
        		
        	}

    		else if(typ == 4){
    			
    			ZalvaniaLog.v("MP", "SpielID: "+message);
    			
    			spielID = Long.parseLong(message);
    			
    			ZalvaniaLog.v("MP", "gesetzt: "+spielID);
    		}
    		
	        else if(typ == 5){
	        	
        		boolean gefunden = false;
        		
        		for(VerbindungsAufbau verbAuf:verbindungsVersuche){
        			
        			if(verbAuf.getClientID().equals(message)){
        				
        				verbindungsVersuche.remove(verbAuf);
        				
        				toast("Bye bye "+verbAuf.getNickName()+"!");
        				
        				gefunden = true;
        				break;
        			}
        		}
        		
        		/** Verbundener Spieler weg: KI übernimmt **/
        		if(!gefunden){
        			
        			for(Spieler aktSpieler:UIContext.context.getSpiel().getSpielerListe()){
		            		
	            		if(aktSpieler.isMensch()){
	            			
	            			if(aktSpieler.getIP() != null){
	            			
	            				if(aktSpieler.getClientID().equals(message)){
	            				
	            					ueberMehr  = new UebergabeMehrspieler();
				            		 ueberMehr.setBefehl("MACHWASKI");
			            				 ueberMehr.setAktSpieler(aktSpieler);
			            				 
			            				 wlanPuffer.add(ueberMehr);
				            		 
				            		 
				            		 runOnUpdateThread(new Runnable() {
					 	    			
					 	    			
					 	    			@Override
					 	    			public void run() {
					 	    				if(wlanPuffer.size() >= 1 && !beschaeftigt){
					 	    	            	
					 	    	            	beschaeftigt = true;
					     	            		datenEmpfangen(wlanPuffer.get(0));
					 	    	            }
					 	    			}
					 	    		});
				            		 
				            		 break;
	            				}

		            		}
            			}
            			
            		}
        		}
	        }
	        
	        else if(typ == 7){
	        	
	        	aendereIP(message, pServerConnector);
	        }
	                    
	        else if(typ == 8){
	                    	
	            sendenBinDa();
	                    	
	            }
	        else{
            	
            	ueberMehr = new UebergabeMehrspieler(message);
            	
        		wlanPuffer.add(ueberMehr);
        		
        		runOnUpdateThread(new Runnable() {
        			
        			
        			@Override
        			public void run() {
        				if(wlanPuffer.size() >= 1 && !beschaeftigt){
        	            	
        	            	beschaeftigt = true;
    	            		datenEmpfangen(wlanPuffer.get(0));
        	            }
        			}
        		});
        		
        	}
    		
    	}
		
		
		ZalvaniaLog.v("MP", "empfangen"+message+" typ: "+typ);
		
	}

	
	
	private void aendereIP(String neueIP, ServerConnector<SocketConnection> pServerConnector){
		
		isNeueIP = true;
		dataBase.setMultiplayerIP(neueIP);
		
		
		pServerConnector.terminate();
    	SERVER_IP = neueIP;
    	initClient(SERVER_IP, 11010);
	}


	// Assigns newly connected players to seats, updates their name labels and
	// sends them the initial game state, via Wi-Fi broadcast or the client connection.
	private void sendInitialData() {

		// Hat sich ein neuer Spieler gemeldet?
		if (verbindungsVersuche.size() > 0) {
			UIContext.context.setAnimation(true);
			// für alle neuen Spieler
			for (VerbindungsAufbau verbAuf : this.verbindungsVersuche) {

				// freien Spieler mit Mensch, Verbindung und Spieler Index
				// suchen
				Spieler neuerSpieler = null;
				// A returning client gets back the computer-run seat that still holds its client
				// ID. This keeps its cards and points.
				for (Spieler spieler : UIContext.context.getSpiel()
						.getSpielerListe()) {
					// nur wenn nicht Mensch und gleiche Client ID suchen
					if (!spieler.isMensch() && spieler.getClientID() != null
							&& spieler.getClientID().equals(verbAuf.getClientID())) {
						neuerSpieler = spieler;
						break;
					}
				}
				// freier Spieler
				if (neuerSpieler == null) {
					// Otherwise the first computer-run seat in list order is taken. Seat 0 is
					// skipped here when it is marked human.
					for (Spieler spieler : UIContext.context.getSpiel()
							.getSpielerListe()) {
						if (!spieler.isMensch()) {
							neuerSpieler = spieler;
							break;
						}
					}
				}
				neuerSpieler.setMensch(true);
				neuerSpieler.setClientID(verbAuf.getClientID());
				neuerSpieler.setConnectionID(verbAuf.getConnectionID());
				neuerSpieler.setIP(verbAuf.getIP());
				neuerSpieler.setAvatarname(verbAuf.getNickName());

				// Only seats 1 to 3 have name labels. Each label is centred on an anchor point.
				// With a camera width of 800 and a label 100 wide, seat 2 goes to x = 400 - 50 =
				// 350. Seat 1 is centred on x = 70, and seat 3 on x = width - 70.
				switch (UIContext.context.getSpiel().getSpielerListe()
						.indexOf(neuerSpieler)) {
				case 1:
					this.namespieler1.setText(verbAuf.getNickName());
					namespieler1.setPosition(70.0F - namespieler1.getBaseWidth()
							/ 2.0F, namespieler1.getY());
					textNameSpielerInfo.get(1).setText(verbAuf.getNickName());
					break;
				case 2:
					this.namespieler2.setText(verbAuf.getNickName());
					namespieler2.setPosition(
							(UIConstants.CAMERA_WIDTH / 2.0F - namespieler2.getBaseWidth() / 2.0F),
							namespieler2.getY());
					textNameSpielerInfo.get(2).setText(verbAuf.getNickName());
					break;
				case 3:
					this.namespieler3.setText(verbAuf.getNickName());
					namespieler3.setPosition(
							UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth()
									/ 2.0F, namespieler3.getY());
					textNameSpielerInfo.get(3).setText(verbAuf.getNickName());
					break;
				}

				InitialesKartenObjekt iniObj = new InitialesKartenObjekt();
				iniObj.setClientID(verbAuf.getClientID());
				// The index sent is 1-based: list index 2 is sent as 3. The Stufe*G reads below
				// subtract 1 again to get the joining player's own flags.
				iniObj.setIchIndex(UIContext.context.getSpiel()
						.getSpielerListe().indexOf(neuerSpieler) + 1);
				// The human flags are read after the seat is marked human above, so the joining
				// player sees its own seat as human.
				for (Spieler spieler : UIContext.context.getSpiel()
						.getSpielerListe()) {
					switch (UIContext.context.getSpiel().getSpielerListe()
							.indexOf(spieler)) {

					case 0:
						iniObj.setMensch1(spieler.isMensch());
						break;
					case 1:
						iniObj.setMensch2(spieler.isMensch());
						break;
					case 2:
						iniObj.setMensch3(spieler.isMensch());
						break;
					case 3:
						iniObj.setMensch4(spieler.isMensch());
						break;
					}
				}
				// Play always starts with the first player in the message.
				iniObj.setSpielerDran(1);
				iniObj.setAblageStapel(UIContext.context.getSpiel()
						.getAblageStapel().getKarten());
				iniObj.setZiehStapel(UIContext.context.getSpiel().getZiehStapel()
						.getKarten());
				// Each player has one or two discard places in the map. With only one, the second
				// is sent as an empty list, so the receiver always gets both fields.
				ArrayList<Abwurfort> abwurfOrte = UIContext.context
						.getSpielerAbwurf().get(
								UIContext.context.getSpiel().getSpielerListe()
										.get(0));
				if (abwurfOrte.size() > 1) {
					iniObj.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP1(abwurfOrte.get(1).getKarten());
				} else {
					iniObj.setAbwurf1SP1(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP1(new ArrayList<>());
				}
				abwurfOrte = UIContext.context
						.getSpielerAbwurf().get(
								UIContext.context.getSpiel().getSpielerListe()
										.get(1));
				if (abwurfOrte.size() > 1) {
					iniObj.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP2(abwurfOrte.get(1).getKarten());
				} else {
					iniObj.setAbwurf1SP2(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP2(new ArrayList<>());
				}
				abwurfOrte = UIContext.context
						.getSpielerAbwurf().get(
								UIContext.context.getSpiel().getSpielerListe()
										.get(2));
				if (abwurfOrte.size() > 1) {
					iniObj.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP3(abwurfOrte.get(1).getKarten());
				} else {
					iniObj.setAbwurf1SP3(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP3(new ArrayList<>());
				}
				abwurfOrte = UIContext.context
						.getSpielerAbwurf().get(
								UIContext.context.getSpiel().getSpielerListe()
										.get(3));
				if (abwurfOrte.size() > 1) {
					iniObj.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP4(abwurfOrte.get(1).getKarten());
				} else {
					iniObj.setAbwurf1SP4(abwurfOrte.get(0).getKarten());
					iniObj.setAbwurf2SP4(new ArrayList<>());
				}
				iniObj.setAvatar1(UIContext.context.getSpiel().getSpielerListe()
						.get(0).getName());
				iniObj.setAvatar2(UIContext.context.getSpiel().getSpielerListe()
						.get(1).getAvatarname());
				iniObj.setAvatar3(UIContext.context.getSpiel().getSpielerListe()
						.get(2).getAvatarname());
				iniObj.setAvatar4(UIContext.context.getSpiel().getSpielerListe()
						.get(3).getAvatarname());
				iniObj.setKartenSP1(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getHandKarten());
				iniObj.setKartenSP2(UIContext.context.getSpiel()
						.getSpielerListe().get(1).getHandKarten());
				iniObj.setKartenSP3(UIContext.context.getSpiel()
						.getSpielerListe().get(2).getHandKarten());
				iniObj.setKartenSP4(UIContext.context.getSpiel()
						.getSpielerListe().get(3).getHandKarten());
				iniObj.setNickSP1(this.myAvatar);
				iniObj.setNickSP2(UIContext.context.getSpiel().getSpielerListe()
						.get(1).getName());
				iniObj.setNickSP3(UIContext.context.getSpiel().getSpielerListe()
						.get(2).getName());
				iniObj.setNickSP4(UIContext.context.getSpiel().getSpielerListe()
						.get(3).getName());
				iniObj.setPunkteSP1(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getPunkte());
				iniObj.setPunkteSP2(UIContext.context.getSpiel()
						.getSpielerListe().get(1).getPunkte());
				iniObj.setPunkteSP3(UIContext.context.getSpiel()
						.getSpielerListe().get(2).getPunkte());
				iniObj.setPunkteSP4(UIContext.context.getSpiel()
						.getSpielerListe().get(3).getPunkte());
				iniObj.setSchwereKI(schwereKI);
				iniObj.setNormaleGeschwindigkeit(this.normaleGeschwindigkeit);
				iniObj.setMitAussetzen(mitAussetzen);
				iniObj.setMitJoker(mitJoker);
				iniObj.setGemeinsameStufen(gemeinsameStufen);
				// Each level is sent as the player's phase position in the game's phase list.
				// List.indexOf gives -1 if the phase is not in that list.
				iniObj.setStufe1(UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
										.get(0).getPhase()));
				iniObj.setStufe2(UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
										.get(1).getPhase()));
				iniObj.setStufe3(UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
										.get(2).getPhase()));
				iniObj.setStufe4(UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
										.get(3).getPhase()));
				iniObj.setStufe1G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe1G());
				iniObj.setStufe2G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe2G());
				iniObj.setStufe3G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe3G());
				iniObj.setStufe4G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe4G());
				iniObj.setStufe5G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe5G());
				iniObj.setStufe6G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe6G());
				iniObj.setStufe7G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe7G());
				iniObj.setStufe8G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe8G());
				iniObj.setStufe9G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe9G());
				iniObj.setStufe10G(UIContext.context
						.getSpiel()
						.getSpielerListe()
						.get(iniObj.getIchIndex() - 1)
						.isStufe10G());

				// On Wi-Fi the message goes to every client connected to the local socket server,
				// with flag 1. The client ID inside it names the player it belongs to. Otherwise
				// it is sent to the remote server with flag 2, together with the game ID.
				try {
					if( this.wifi ) {
						AddServerMessage ServerMessage = (AddServerMessage) mMessagePool
								.obtainMessage((short) 1);
						ServerMessage.set(iniObj.getMessageString(), 0);
						mSocketServer.sendBroadcastServerMessage(ServerMessage);
						mMessagePool.recycleMessage(ServerMessage);
						ZalvaniaLog.v("MP", "senden" + iniObj.getMessageString());
					}
					else {
						iniObj.setSpielID(UIContext.context.getSpielID());
						AddClientMessage clientMessage = (AddClientMessage) mMessagePool
								.obtainMessage((short) 2);
						clientMessage.set(iniObj.getMessageString(), 0);
						mServerConnector.sendClientMessage(clientMessage);
						ZalvaniaLog.v("MP", "senden" + clientMessage.object);
					}
				} catch (IOException e) {
					// A failed send is only logged. The join request is still removed afterwards,
					// so nothing is resent.
					ZalvaniaLog.v("MP", e.getMessage());
				}
			}
			// Liste löschen
			verbindungsVersuche.clear();
		}
	}


	private class ExampleServerStateListener implements
			SocketServer.ISocketServerListener<SocketConnectionClientConnector> {

		@Override
		public void onStarted(
				final SocketServer<SocketConnectionClientConnector> pSocketServer) {
			ZalvaniaLog.v("MP", "Server: Started.");
		}

		@Override
		public void onTerminated(
				final SocketServer<SocketConnectionClientConnector> pSocketServer) {
			ZalvaniaLog.v("MP", "Server: Terminated.");
		}

		@Override
		public void onException(
				final SocketServer<SocketConnectionClientConnector> pSocketServer,
				final Throwable pThrowable) {
			Debug.e(pThrowable);
			ZalvaniaLog.v("MP", "Server: Exception: " + pThrowable);
		}
	}


	private void sendInitialData(VerbindungsAufbau verbAuf) {
		UIContext.context.setAnimation(true);

		Spieler RechterSpieler = null;

		for (Spieler AktSpieler : UIContext.context.getSpiel().getSpielerListe()) {
			if (!AktSpieler.isMensch() && AktSpieler.getClientID() != null && AktSpieler.getClientID().equals(verbAuf.getClientID()))
			{
				RechterSpieler = AktSpieler;
				break;
			}
		}
		if (RechterSpieler == null)
		{
			for (Spieler AktSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				if (!AktSpieler.isMensch()) {
					RechterSpieler = AktSpieler;
					break;
				}
			}
		}

		RechterSpieler.setMensch(true);
		RechterSpieler.setClientID(verbAuf.getClientID());
		RechterSpieler.setConnectionID(verbAuf.getConnectionID());
		RechterSpieler.setIP(verbAuf.getIP());
		RechterSpieler.setAvatarname(verbAuf.getNickName());

		switch (UIContext.context.getSpiel().getSpielerListe()
				.indexOf(RechterSpieler)) {
		case 1:
			namespieler1.setText(verbAuf.getNickName());
			namespieler1.setPosition(70.0f - namespieler1.getBaseWidth() / 2f,
					namespieler1.getY());
			textNameSpielerInfo.get(1).setText(verbAuf.getNickName());
			break;
		case 2:
			namespieler2.setText(verbAuf.getNickName());
			namespieler2.setPosition(
					UIConstants.CAMERA_WIDTH / 2f - namespieler2.getBaseWidth()
							/ 2f, namespieler2.getY());
			textNameSpielerInfo.get(2).setText(verbAuf.getNickName());
			break;
		case 3:
			namespieler3.setText(verbAuf.getNickName());
			namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0f
					- namespieler3.getBaseWidth() / 2f, namespieler3.getY());
			textNameSpielerInfo.get(3).setText(verbAuf.getNickName());
			break;
		}

		InitialesKartenObjekt IniObj = new InitialesKartenObjekt();
		IniObj.setClientID(verbAuf.getClientID());
		IniObj.setIchIndex(UIContext.context.getSpiel().getSpielerListe()
				.indexOf(RechterSpieler) + 1);

		for (Spieler AktSpieler : UIContext.context.getSpiel().getSpielerListe()) {
			int index = UIContext.context.getSpiel().getSpielerListe()
					.indexOf(AktSpieler);
			switch (index) {
			case 0:
				IniObj.setMensch1(AktSpieler.isMensch());
				break;
			case 1:
				IniObj.setMensch2(AktSpieler.isMensch());
				break;
			case 2:
				IniObj.setMensch3(AktSpieler.isMensch());
				break;
			case 3:
				IniObj.setMensch4(AktSpieler.isMensch());
				break;
			}
		}

		IniObj.setSpielerDran(1);

		IniObj.setAblageStapel(UIContext.context.getSpiel().getAblageStapel()
				.getKarten());
		IniObj.setZiehStapel(UIContext.context.getSpiel().getZiehStapel()
				.getKarten());

		ArrayList<Abwurfort> AbwurfOrte;

		AbwurfOrte = UIContext.context.getSpielerAbwurf().get(
				UIContext.context.getSpiel().getSpielerListe().get(0));
		if (AbwurfOrte.size() > 1) {
			IniObj.setAbwurf1SP1(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP1(AbwurfOrte.get(1).getKarten());
		} else {
			IniObj.setAbwurf1SP1(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP1(new ArrayList<>());
		}
		AbwurfOrte = UIContext.context.getSpielerAbwurf().get(
				UIContext.context.getSpiel().getSpielerListe().get(1));
		if (AbwurfOrte.size() > 1) {
			IniObj.setAbwurf1SP2(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP2(AbwurfOrte.get(1).getKarten());
		} else {
			IniObj.setAbwurf1SP2(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP2(new ArrayList<>());
		}
		AbwurfOrte = UIContext.context.getSpielerAbwurf().get(
				UIContext.context.getSpiel().getSpielerListe().get(2));
		if (AbwurfOrte.size() > 1) {
			IniObj.setAbwurf1SP3(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP3(AbwurfOrte.get(1).getKarten());
		} else {
			IniObj.setAbwurf1SP3(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP3(new ArrayList<>());
		}
		AbwurfOrte = UIContext.context.getSpielerAbwurf().get(
				UIContext.context.getSpiel().getSpielerListe().get(3));
		if (AbwurfOrte.size() > 1) {
			IniObj.setAbwurf1SP4(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP4(AbwurfOrte.get(1).getKarten());
		} else {
			IniObj.setAbwurf1SP4(AbwurfOrte.get(0).getKarten());
			IniObj.setAbwurf2SP4(new ArrayList<>());
		}

		IniObj.setAvatar1(UIContext.context.getSpiel().getSpielerListe().get(0)
				.getName());
		IniObj.setAvatar2(UIContext.context.getSpiel().getSpielerListe().get(1)
				.getAvatarname());
		IniObj.setAvatar3(UIContext.context.getSpiel().getSpielerListe().get(2)
				.getAvatarname());
		IniObj.setAvatar4(UIContext.context.getSpiel().getSpielerListe().get(3)
				.getAvatarname());

		IniObj.setKartenSP1(UIContext.context.getSpiel().getSpielerListe()
				.get(0).getHandKarten());
		IniObj.setKartenSP2(UIContext.context.getSpiel().getSpielerListe()
				.get(1).getHandKarten());
		IniObj.setKartenSP3(UIContext.context.getSpiel().getSpielerListe()
				.get(2).getHandKarten());
		IniObj.setKartenSP4(UIContext.context.getSpiel().getSpielerListe()
				.get(3).getHandKarten());

		IniObj.setNickSP1(myAvatar);
		IniObj.setNickSP2(UIContext.context.getSpiel().getSpielerListe().get(1)
				.getName());
		IniObj.setNickSP3(UIContext.context.getSpiel().getSpielerListe().get(2)
				.getName());
		IniObj.setNickSP4(UIContext.context.getSpiel().getSpielerListe().get(3)
				.getName());

		IniObj.setPunkteSP1(UIContext.context.getSpiel().getSpielerListe()
				.get(0).getPunkte());
		IniObj.setPunkteSP2(UIContext.context.getSpiel().getSpielerListe()
				.get(1).getPunkte());
		IniObj.setPunkteSP3(UIContext.context.getSpiel().getSpielerListe()
				.get(2).getPunkte());
		IniObj.setPunkteSP4(UIContext.context.getSpiel().getSpielerListe()
				.get(3).getPunkte());

		IniObj.setSchwereKI(schwereKI);
		IniObj.setNormaleGeschwindigkeit(normaleGeschwindigkeit);
		IniObj.setMitAussetzen(mitAussetzen);
		IniObj.setMitJoker(mitJoker);
		IniObj.setGemeinsameStufen(gemeinsameStufen);

		IniObj.setStufe1(UIContext.context.getSpiel().getPhasen().indexOf(
				UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()));
		IniObj.setStufe2(UIContext.context.getSpiel().getPhasen().indexOf(
				UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()));
		IniObj.setStufe3(UIContext.context.getSpiel().getPhasen().indexOf(
				UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()));
		IniObj.setStufe4(UIContext.context.getSpiel().getPhasen().indexOf(
				UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()));

		IniObj.setStufe1G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe1G());
		IniObj.setStufe2G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe2G());
		IniObj.setStufe3G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe3G());
		IniObj.setStufe4G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe4G());
		IniObj.setStufe5G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe5G());
		IniObj.setStufe6G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe6G());
		IniObj.setStufe7G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe7G());
		IniObj.setStufe8G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe8G());
		IniObj.setStufe9G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe9G());
		IniObj.setStufe10G(UIContext.context.getSpiel().getSpielerListe()
				.get(IniObj.getIchIndex() - 1).isStufe10G());

		IniObj.setSpielID(UIContext.context.getSpielID());

		try {
			if (wifi) {
				final XTreme10UIActivity.AddServerMessage msgServ = (AddServerMessage) this.mMessagePool
						.obtainMessage((short) 1);
				msgServ.set(IniObj.getMessageString(), 0);
				this.mSocketServer.sendBroadcastServerMessage(msgServ);
				this.mMessagePool.recycleMessage(msgServ);
				ZalvaniaLog.v("MP", "senden" + IniObj.getMessageString());
			} else {
				final AddClientMessage msg = (AddClientMessage) this.mMessagePool
						.obtainMessage((short) 2);
				msg.set(IniObj.getMessageString(), 0);
				this.mServerConnector.sendClientMessage(msg);
				ZalvaniaLog.v("Handkarten", msg.object);
				ZalvaniaLog.v("MP", "senden" + msg.object);
			}
		} catch (IOException e) {
			ZalvaniaLog.v("MP", e.getMessage());
		}
	}


	private void initServer() {
		final XTreme10UIActivity activity = this;

		this.mSocketServer = new SocketServer<SocketConnectionClientConnector>(
				11010, new ExampleClientConnectorListener(),
				new ExampleServerStateListener()) {
			@Override
			protected SocketConnectionClientConnector newClientConnector(
					final SocketConnection pSocketConnection) throws IOException {
				final SocketConnectionClientConnector clientConnector = new SocketConnectionClientConnector(
						pSocketConnection);

				clientConnector.registerClientMessage((short) 1, AddClientMessage.class,
						new IClientMessageHandler<SocketConnection>() {
							@Override
							public void onHandleMessage(
									final ClientConnector<SocketConnection> pClientConnector,
									final IClientMessage pClientMessage)
									throws IOException {
								final AddClientMessage addClientMessage = (AddClientMessage) pClientMessage;
								if (addClientMessage.object.startsWith("binda")) {
									int endeID = addClientMessage.object.indexOf("§", 6);
									if (endeID < 0) {
										return;
									}
									String eingang = addClientMessage.object;
									String clientID = eingang.substring(6, endeID);
									long threadID = pClientConnector.getConnection().getId();
									String Name = eingang.substring(endeID + 1);
									int anzahlKI = 0;
									for (Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe())
									{
										if (!aktSpieler.isMensch())
											anzahlKI++;
									}
									if (XTreme10UIActivity.this.verbindungsVersuche.size() < anzahlKI)
									{
										String clientIP = pClientConnector.getConnection().getSocket().getInetAddress().getHostAddress();
										ZalvaniaLog.v("Handkarten", "IP: "+clientIP);
										XTreme10UIActivity.this.verbindungsVersuche.add(new VerbindungsAufbau(clientID, threadID, Name, clientIP));
									
										if (availableAvatarsSchein.get(myAvatar).isVisible()
												&& !rundeEnde)
										{
											while (XTreme10UIActivity.this.verbindungsVersuche.size() > 0)
												sendInitialData(XTreme10UIActivity.this.verbindungsVersuche.remove(0));
	
											UIContext.context.setAnimation(false);
										}
										toast("Hi "+Name+"!");
									} else
									{
										// zu viele Verbindungen
										pClientConnector.terminate();
									}
								} else {
									final UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler(
											addClientMessage.object);
									XTreme10UIActivity.this.wlanPuffer
											.add(ueberMehr);

									activity.runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											if (XTreme10UIActivity.this.wlanPuffer
													.size() >= 1
													&& !beschaeftigt) {
												beschaeftigt = true;
												datenEmpfangen(XTreme10UIActivity.this.wlanPuffer
														.get(0));
											}
										}
									});
								}
								ZalvaniaLog.v("MP",
										"empfangen" + addClientMessage.object);

							}
						});

				return clientConnector;
			}
		};
		this.mSocketServer.start();

		if (wifi) {
			try {
				final byte[] wifiIPv4Address = WifiUtils
						.getWifiIPv4AddressRaw(this);
				this.mSocketServerDiscoveryServer = new SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData>(
						11011,
						new ExampleSocketServerDiscoveryServerListener()) {
					@Override
					protected IDiscoveryData.DefaultDiscoveryData onCreateDiscoveryResponse() {
						return new IDiscoveryData.DefaultDiscoveryData(
								wifiIPv4Address, 11010);
					}
				};
				this.mSocketServerDiscoveryServer.start();
			} catch (final Throwable t) {
				Debug.e(t);
			}
		}
	}


	@Override
	protected Dialog onCreateDialog(final int pID) {
		final Dialog dialog;
		switch (pID) {
		case 2:
			final EditText ipEditText = new EditText(this);
			ipEditText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(getString(R.string.EnterIP)).setCancelable(false)
					.setView(ipEditText)
					.setPositiveButton(getString(R.string.ConnectBtn), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface pDialog,
								final int pWhich) {
							try {
								spielID = Long.parseLong(ipEditText.getText().toString());
							} catch (Exception e) {
								toast(getString(R.string.IPError));
								errorVerbindung = true;
								return;
							}
							initClient(SERVER_IP, 11010);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface pDialog,
								final int pWhich) {
							errorVerbindung = true;
							finish();
						}
					}).create();
			break;
		default:
			dialog = super.onCreateDialog(pID);
			break;
		}
		return dialog;
	}


	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}


	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}


	@Override
	protected void toast(final String pMessage) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(XTreme10UIActivity.this, pMessage,
						Toast.LENGTH_SHORT).show();
			}
		});
	}


	@Override
	protected String getIP() {
		return String.valueOf(UIContext.context.getSpielID());
	}


	protected void showAd()
	{
		mAdvertisement.showAdvertisement();
	}

	
	protected void hideAd()
	{
		mAdvertisement.hideAdvertisement();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		showAd();

		if (this.isMusicPlaying == true) {
			startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.PLAY"));
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		hideAd();

		if (this.isMusicPlaying == true) {
			startService(new Intent("de.zalvania.xtreme.android.ui.demo.action.PAUSE"));
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		finish();
	}

	/* LISTENER */
	private class ExampleServerConnectorListener implements SocketConnectionServerConnector.ISocketConnectionServerConnectorListener {
		public void onStarted(final ServerConnector<SocketConnection> pConnector) {
			ZalvaniaLog.v("MP", "Client: Connected to server.");
			try {
				// Sends the first message after connecting. The pooled message is filled with
				// set() before each send, so both fields are overwritten and nothing from an
				// earlier send is carried over.
				AddClientMessage addclientMessage = (AddClientMessage) mMessagePool.obtainMessage((short) 2);
				if (!server) {
					// Name des Spielers bekommen etc

					String ID = android.provider.Settings.Secure.getString(
							getContentResolver(), 
							android.provider.Settings.Secure.ANDROID_ID);

					String name = dataBase.getNickname();

					// An den Server (der auf Empfangen lauscht) Namen senden

					if (!wifi) {
						// Fields are joined with '§', so the receiver has to split on that same
						// character. Without wifi the game ID sits between device ID and nickname,
						// e.g. device "a1", game 7, nickname "Tom" gives "binda§a1§7§Tom".
						addclientMessage.set("binda§"+ID +"§"+ spielID +"§"+name,0);
					}
					else {
						addclientMessage.set("binda§"+ID +"§"+name,0);
					}					

					mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden"+addclientMessage.object );
				}
				else {
					String ID = android.provider.Settings.Secure.getString(
							getContentResolver(), 
							android.provider.Settings.Secure.ANDROID_ID);
					String name = dataBase.getNickname();
					// The server side announces itself with its own tag and no game ID:
					// "ServerBinDa§<device ID>§<nickname>".
					addclientMessage.set("ServerBinDa§"+ID+"§"+name,0);

					mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden"+addclientMessage.object );
				}
			} 
			catch (final IOException e) {	
				ZalvaniaLog.v("MP", e.getMessage());		
				// No retry happens here; the failure is only recorded in errorVerbindung for later
				// checks.
				errorVerbindung = true;
			}
		}

		public void onTerminated(final ServerConnector<SocketConnection> pConnector) {
			ZalvaniaLog.v("MP", "Client: Disconnected from Server...");
			// A disconnect that was meant to switch IP keeps the activity open. The flag is reset
			// right away so that the next, unplanned disconnect closes it.
			if (!isNeueIP){
				// Falls keine neue IP beabsichtigt
				errorVerbindung = true;
				finish();				
			}
			else {
				isNeueIP = false;
			}
		}

	}


	private class ExampleSocketServerDiscoveryServerListener implements SocketServerDiscoveryServer.ISocketServerDiscoveryServerListener<IDiscoveryData.DefaultDiscoveryData> {
		public void onStarted(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pSocketServerDiscoveryServer) {
			ZalvaniaLog.v("MP", "DiscoveryServer: Started.");
		}

		public void onTerminated(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pSocketServerDiscoveryServer) {
			ZalvaniaLog.v("MP", "DiscoveryServer: Terminated.");	
		}

		public void onException(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pSocketServerDiscoveryServer, final Throwable pThrowable) {
			Debug.e(pThrowable);
			ZalvaniaLog.v("MP", "DiscoveryServer: Exception: " + pThrowable);
		}

		public void onDiscovered(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pSocketServerDiscoveryServer, final InetAddress pInetAddress, final int pPort) {
			ZalvaniaLog.v("MP", "DiscoveryServer: Discovered by: " + pInetAddress.getHostAddress() + ":" + pPort);
		}
	}


	private class ExampleClientConnectorListener implements SocketConnectionClientConnector.ISocketConnectionClientConnectorListener {
	/* ClientListener Verbindung -> Verlust oder neuer Client erkannt
	 */
		public void onStarted(final ClientConnector<SocketConnection> pConnector) {
			ZalvaniaLog.v("MP", "Server: Client connected: " + pConnector.getConnection().getSocket().getInetAddress().getHostAddress());


		}

		/**
		 * A dropped client is matched by its IP address. It is matched first against pending
		 * connection attempts, and only if none matches against the human players of the running
		 * game.
		 */
		public void onTerminated(final ClientConnector<SocketConnection> pConnector) {
			ZalvaniaLog.v("MP", "Server: Client disconnected: " + pConnector.getConnection().getSocket().getInetAddress().getHostAddress());
			boolean gefunden = false;
			for (VerbindungsAufbau verbAuf : verbindungsVersuche) {
				if (verbAuf.getIP().equals(pConnector.getConnection().getSocket().getInetAddress().getHostAddress())) {
					// Dann disconnected der Client bevor die Verbindung zu Ende konnte...
					verbindungsVersuche.remove(verbAuf);									  
					toast("Bye bye "+verbAuf.getNickName()+"!");
					gefunden = true;
					break;
				}
			}
			if (!gefunden) {
				for (Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()){
					if (aktSpieler.isMensch() && aktSpieler.getIP() != null && aktSpieler.getIP().equals(pConnector.getConnection().getSocket().getInetAddress().getHostAddress())) {
						toast("Bye bye "+aktSpieler.getAvatarname()+"!");
						// The seat stays in the game but is now played by the AI, shown under the
						// player's base name instead of the avatar name.
						aktSpieler.setMensch(false);
						aktSpieler.setAvatarname(aktSpieler.getName());
						// Seats 1 to 3 map to the three name labels. Seat 0 has no label here.
						switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
						case 1:
							namespieler1.setText(aktSpieler.getName());
							// Labels are centred on a fixed x by subtracting half their width. A
							// label 40 wide at x 70 starts at 50. Seat 2 uses the screen centre
							// and seat 3 uses CAMERA_WIDTH - 70.
							namespieler1.setPosition(70 - namespieler1.getBaseWidth() / 2, namespieler1.getY());
							textNameSpielerInfo.get(1).setText(aktSpieler.getName());
							break;
						case 2:
							namespieler2.setText(aktSpieler.getName());
							namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0f - namespieler2.getBaseWidth() / 2, namespieler2.getY());
							textNameSpielerInfo.get(2).setText(aktSpieler.getName());
							break;
						case 3:
							namespieler3.setText(aktSpieler.getName());
							namespieler3.setPosition(UIConstants.CAMERA_WIDTH-70.0f - namespieler3.getBaseWidth() / 2, namespieler3.getY());
							textNameSpielerInfo.get(3).setText(aktSpieler.getName());
							break;
						default:
							break;
						}
						//Wenn er nicht am Zug ist, dann soll er auch nichts machen!
						if (!rundeEnde) {
							// The visible ScheinBack sprite of a seat stands for that seat being
							// on turn. Only then does the AI play the pending move for it.
							switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
							case 1:
								if (spieler1ScheinBack.isVisible()) {
									machWasKI(aktSpieler);
								}
								break;
							case 2:
								if (spieler2ScheinBack.isVisible()) {
									machWasKI(aktSpieler);
								}
								break;
							case 3:
								if (spieler3ScheinBack.isVisible()) {
									machWasKI(aktSpieler);
								}
								break;
							default:
								break;
							}
						}
						// Allen mitteilen
						UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
						ueberMehr.setBefehl("DISCONNECT");
						ueberMehr.setAktSpieler(aktSpieler);
						ueberMehr.setSpielID(UIContext.context.getSpielID());
						// The device ID sent along is the client ID of the player at index 0.
						ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
						serverSenden(ueberMehr);
						// Only the first human player with this IP is handled per disconnect.
						break;
					}
				}
			}
		}
	}

	
	/**
	 * Client-to-server message carrying one string and one int.
	 */
	public static class AddClientMessage extends ClientMessage {
		public String object;
		public int messageType;

		@Override
		public short getFlag() {
			// Both message classes use flag 1.
			return 1;
		}

		public AddClientMessage() { }
		public AddClientMessage(final String object, final int messageType) {
			this.messageType = messageType;
			this.object = object;
		}
		public void set(final String object, final int messageType) {
			this.messageType = messageType;
			this.object = object;
		}

		@Override
		protected void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException {
			ZalvaniaLog.v("MP", "ClientTransDataRead: "+pDataInputStream.toString());
			// Reads must match the write order exactly: the UTF string first, then the int.
			// Otherwise the int bytes are read as part of the string.
			this.object = pDataInputStream.readUTF();
			this.messageType = pDataInputStream.readInt();
			ZalvaniaLog.v("MP", this.object);
		}

		@Override
		protected void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException {
			ZalvaniaLog.v("MP", "ClientTransDataWrite:" +this.object + " " + this.messageType);
			// writeUTF takes at most 65535 encoded bytes. A longer string throws
			// UTFDataFormatException and the message is not sent.
			pDataOutputStream.writeUTF(this.object);
			pDataOutputStream.writeInt(this.messageType);
		}
	}


	/**
	 * Server-to-client counterpart of AddClientMessage with the same wire layout: UTF string, then
	 * int.
	 */
	public static class AddServerMessage extends ServerMessage {
		public String object;
		public int messageType;

		@Override
		public short getFlag() {
			return 1;
		}

		public AddServerMessage() { }
		public AddServerMessage(final String object, final int messageType) {
			this.messageType = messageType;
			this.object = object;
		}

		public void set(final String object, final int messageType) {
			this.messageType = messageType;
			this.object = object;
		}

		@Override
		protected void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException {
			ZalvaniaLog.v("MP", "ServerTransDataRead: "+pDataInputStream.toString());
			this.object = pDataInputStream.readUTF();
			this.messageType = pDataInputStream.readInt();
			ZalvaniaLog.v("MP", this.object);
		}

		@Override
		protected void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException {
			ZalvaniaLog.v("MP", "ServerTransDataWrite: " + this.object + " " + this.messageType);
			pDataOutputStream.writeUTF(this.object);
			pDataOutputStream.writeInt(this.messageType);
		}
	}
}
