package de.zalvania.xtreme.android.ui.demo;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int dummy_album_art = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int menu = 2130837506;
    }

    public static final class id {
        public static final int MainLayout = 2131099651;
        public static final int anleitung = 2131099650;
        public static final int game_ad = 2131099653;
        public static final int game_rendersurfaceview = 2131099654;
        public static final int intro = 2131099652;
        public static final int linearLayout = 2131099649;
        public static final int scroll = 2131099648;
    }

    public static final class layout {
        public static final int documentation = 2130903040;
        public static final int intro = 2130903041;
        public static final int main = 2130903042;
    }

    public static final class raw {
        public static final int ablegen = 2130968576;
        public static final int anlegen = 2130968577;
        public static final int anleitung = 2130968578;
        public static final int aussetzen = 2130968579;
        public static final int intro = 2130968580;
        public static final int sortieren = 2130968581;
    }

    public static final class string {
        public static final int ConnectBtn = 2131034213;
        public static final int Endtext = 2131034202;
        public static final int EnterIP = 2131034212;
        public static final int GameID = 2131034217;
        public static final int IPError = 2131034214;
        public static final int IPMessage = 2131034210;
        public static final int IPSure = 2131034222;
        public static final int IPTitel = 2131034209;
        public static final int IPWarning = 2131034220;
        public static final int IPWarningText = 2131034221;
        public static final int NoGameFound = 2131034215;
        public static final int ServerFull = 2131034216;
        public static final int StufeTxt = 2131034147;
        public static final int Timeout = 2131034201;
        public static final int TipDrawCard = 2131034203;
        public static final int TipFinishStep = 2131034204;
        public static final int achtling = 2131034163;
        public static final int anfaengerGrp = 2131034231;
        public static final int anlegen = 2131034191;
        public static final int appRating = 2131034224;
        public static final int app_name = 2131034113;
        public static final int aussetzen = 2131034190;
        public static final int avatarEmpty = 2131034133;
        public static final int avatarTxt = 2131034132;
        public static final int backTxt = 2131034141;
        public static final int buyFullVersion = 2131034227;
        public static final int buyMultiplayerVersion = 2131034228;
        public static final int buyMultiplayerversionYes = 2131034229;
        public static final int chooseAvatar = 2131034135;
        public static final int client3g = 2131034211;
        public static final int clientGame = 2131034199;
        public static final int clientWiFi = 2131034197;
        public static final int company = 2131034117;
        public static final int companycity = 2131034118;
        public static final int companycountry = 2131034119;
        public static final int companyemail = 2131034120;
        public static final int companystreet = 2131034116;
        public static final int connection = 2131034200;
        public static final int copyright = 2131034121;
        public static final int datum = 2131034187;
        public static final int demoNotSupported = 2131034223;
        public static final int desc = 2131034134;
        public static final int documentation = 2131034112;
        public static final int drilling = 2131034160;
        public static final int forwardGameTxt = 2131034142;
        public static final int fuenfling = 2131034165;
        public static final int gameMenuText = 2131034139;
        public static final int gamefinished = 2131034178;
        public static final int gemeinsameStufen = 2131034179;
        public static final int hardGrp = 2131034177;
        public static final int help = 2131034129;
        public static final int highscore = 2131034126;
        public static final int host3g = 2131034205;
        public static final int hostWiFi = 2131034196;
        public static final int individualmodus = 2131034180;
        public static final int info = 2131034128;
        public static final int load = 2131034194;
        public static final int loadGame = 2131034137;
        public static final int menuText = 2131034138;
        public static final int music = 2131034114;
        public static final int name = 2131034186;
        public static final int neu = 2131034195;
        public static final int nickEmpty = 2131034125;
        public static final int nickname = 2131034123;
        public static final int nicknameInputTxt = 2131034143;
        public static final int noHighscore = 2131034181;
        public static final int noMusicOnSD = 2131034233;
        public static final int noWifiWarning = 2131034219;
        public static final int normalGeschwindigkiet = 2131034182;
        public static final int normalGrp = 2131034144;
        public static final int options = 2131034122;
        public static final int profile = 2131034131;
        public static final int punkte = 2131034185;
        public static final int punkteTxt = 2131034148;
        public static final int quit = 2131034127;
        public static final int rank = 2131034184;
        public static final int rateMessage = 2131034230;
        public static final int ratingNo = 2131034226;
        public static final int ratingYes = 2131034225;
        public static final int roundfinished = 2131034176;
        public static final int runterlegen = 2131034189;
        public static final int samecolor10 = 2131034174;
        public static final int samecolor2 = 2131034166;
        public static final int samecolor3 = 2131034168;
        public static final int samecolor4 = 2131034167;
        public static final int samecolor5 = 2131034171;
        public static final int samecolor6 = 2131034170;
        public static final int samecolor7 = 2131034173;
        public static final int samecolor8 = 2131034172;
        public static final int samecolor9 = 2131034169;
        public static final int saveButton = 2131034124;
        public static final int saveGameTxt = 2131034140;
        public static final int saveProfile = 2131034175;
        public static final int schnelleGeschwindigkeit = 2131034183;
        public static final int sechsling = 2131034153;
        public static final int serverDown = 2131034218;
        public static final int serverGame = 2131034198;
        public static final int showHighscore = 2131034193;
        public static final int siebenling = 2131034154;
        public static final int sortieren = 2131034192;
        public static final int sound = 2131034115;
        public static final int startGame = 2131034130;
        public static final int startNewGame = 2131034136;
        public static final int strasse10 = 2131034164;
        public static final int strasse2 = 2131034150;
        public static final int strasse3 = 2131034151;
        public static final int strasse4 = 2131034152;
        public static final int strasse5 = 2131034158;
        public static final int strasse6 = 2131034157;
        public static final int strasse7 = 2131034156;
        public static final int strasse8 = 2131034155;
        public static final int strasse9 = 2131034159;
        public static final int tutorial = 2131034188;
        public static final int vibration = 2131034149;
        public static final int vierling = 2131034162;
        public static final int warnAnfaenger = 2131034232;
        public static final int wifiError1 = 2131034206;
        public static final int wifiError2 = 2131034207;
        public static final int wifiError3 = 2131034208;
        public static final int withAussetzen = 2131034146;
        public static final int withJoker = 2131034145;
        public static final int zwilling = 2131034161;
    }
}
