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

    private static double wahrscheinlichkeitKIRichtig = 75;

    /**
     * This and the following public static flags belong to the class, not to an instance. Their
     * values survive a new instance of the activity and can be set from other classes.
     */
    public static boolean beschaeftigt = false;


    /**
     * Default address, replaced in onLoadEngine for multiplayer without wifi.
     */
    private static String SERVER_IP = "203.0.113.10";

    public static boolean gemeinsameStufen = false;
    public static boolean schwereKI = false;
    public static boolean anfaengerKI = false;


    /**
     * Both card types start enabled.
     */
    public static boolean mitJoker = true;
    public static boolean mitAussetzen = true;

    public static boolean austeilenAktiv = false;

    private boolean isNeueIP = false;

    private static Sprite menschSpieler1, menschSpieler2, menschSpieler3, computerSpieler1, computerSpieler2, computerSpieler3;
    public static Sprite spieler1ScheinBack, spieler2ScheinBack, spieler3ScheinBack;


    private InitialesKartenObjekt iniObj = null;

    /**
     * Buffer of multiplayer handovers. It starts empty, never null.
     */
    private ArrayList<UebergabeMehrspieler> wlanPuffer = new ArrayList<UebergabeMehrspieler>();

    private String iniObjString = null;

    private boolean rundeEnde = false;

    private boolean rundeBeendet;

    private ArrayList<VerbindungsAufbau> verbindungsVersuche = new ArrayList<VerbindungsAufbau>();

    private boolean verbunden = false;

    /**
     * Command list. It starts empty, never null.
     */
    private ArrayList<MeineServerMessage> befehlListe = new ArrayList<MeineServerMessage>();

    private ArrayList<ConnectHelper> connectHelperListe = new ArrayList<ConnectHelper>();

    private boolean spielBereit = false;

    private boolean IDDQD = false;


    protected MenuScene mMenuScene;

    private Camera cam;

    //Initialisiere die Database
    public DataBase dataBase = new DataBase(this);

    private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();

    private ServerConnector<SocketConnection> mServerConnector;
    private SocketServer<SocketConnectionClientConnector> mSocketServer;
    private SocketServerDiscoveryClient<IDiscoveryData.DefaultDiscoveryData> mSocketServerDiscoveryClient;
    private SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> mSocketServerDiscoveryServer;

    private ScreenAdvertisement mAdvertisement;

    private String myAvatar;
    private String myName;


    // SaveGame

    private SaveGameObject sg = null;
    private boolean normaleGeschwindigkeit = false;
    private int lastId = 0;
    /* Delays for animations */
    float kurz = 0.3f;
    float mittel = 0.5f;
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
     * Static, so every instance shares this map and its content stays after the activity ends.
     */
    public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();

    private HashMap<String, AnimatedSprite> availableRBAvatars = new HashMap<String, AnimatedSprite>();

    private HashMap<String, AnimatedSprite> availableSBAvatars = new HashMap<String, AnimatedSprite>();

    private HashMap<String, AnimatedSprite> availableSB2Avatars = new HashMap<String, AnimatedSprite>();

    /**
     * Tickers are keyed by an Integer. A second put with the same key replaces the earlier ticker.
     */
    private HashMap<Integer, TickerText> ticker = new HashMap<Integer, TickerText>();

    private HashMap<String, Sprite> placeSign = new HashMap<String, Sprite>();

    private ArrayList<String> avatars = new ArrayList<String>();

    private Karte rueckSeite = new Joker(true);

    public ArrayList<AnimContext> animationen = new ArrayList<AnimContext>();


    private HashMap<String, Text> stepText = new HashMap<String, Text>();
    private HashMap<String, Text> stepDescText = new HashMap<String, Text>();

    private HashMap<String, Sprite> stepHakenSprite = new HashMap<String, Sprite>();

    private ArrayList<ChangeableText> textNameSpielerInfo = new ArrayList<ChangeableText>();
    private ArrayList<ChangeableText> textPunkteSpielerInfo = new ArrayList<ChangeableText>();
    private ArrayList<ChangeableText> textStufeSpielerInfo = new ArrayList<ChangeableText>();


    private Aussetzen aussetzKarte = null;

    private float lineSteps = 0;


    private ArrayList<Line> lineStatusArray = new ArrayList<Line>();

    private boolean spielBeendet = false;
    private ArrayList<Spieler> sieger = new ArrayList<Spieler>();


    ZalvaniaBitmapTextureAtlas mCardDeckTexture;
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
    private Sprite abwurfbutton;


    private Engine mEngine;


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


}
