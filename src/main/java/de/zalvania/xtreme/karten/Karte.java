package de.zalvania.xtreme.karten;

import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;

import java.util.HashMap;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Allgemeine Karten
 *
 */
public abstract class Karte {

	/**
	 * Momentane Karten ID-Nummer
	 */
	private int id;

	/**
	 * Breite einer Karte im Spiel
	 */
	public static final int CARD_WIDTH = 85;

	/**
	 * Höhe einer Karte im Spiel
	 */
	public static final int CARD_HEIGHT = 128;

	/**
	 * Wertigkeit einer Karte, zB 1 fuer Wert-Karten oder 3 fuer Aussetzer
	 */
	private int wertigkeit;

	/**
	 * String der Darstellung einer Karte
	 */
	private String darstellung;

	/**
	 * Graphische Darstellung der Karte
	 */
	private Sprite sprite;

	/**
	 * Speichert das Sprite einer Karte, wenn diese gelgt wird
	 */
	private Sprite spriteKopie;

	/**
	 * Darstellung der Rueckseite einer Karte
	 */
	private Sprite verdecktSprite;

	/**
	 * Gibt an, ob eine Karte gerade sichtbar ist
	 */
	public boolean sichtbar;

	/**
	 * Gibt an, ob eine Karte in der Scene ist
	 */
	public boolean inScene;

	/**
	 * Gibt an, ob eine Karte zur Pruefung schon verwendet wurde
	 */
	private HashMap<Abwurfort, Integer> pruefung = new HashMap<Abwurfort, Integer>();

	/**
	 * Leaves Wertigkeit at 0 and Darstellung null.
	 */
	public Karte() {
	}

	/**
	 * Erzeugen einer Karte
	 */
	public Karte(int wertigkeit, String darstellung) {
		// initialisieren-----------------

		this.setWertigkeit(wertigkeit);
		this.setDarstellung(darstellung);

	}

	// gibt die eindeutige Karten ID Nummer zurueck
	public int getCode() {
		return id;
	}

	// setzt die Karten ID Nummer
	public void setCode(int id) {
		this.id = id;
	}

	/**
	 * Copies position, rotation, alpha, rotation centre, scale and Z-index onto a new Sprite
	 * sharing the texture region. The front sprite must already be set. Only the X scale is
	 * copied, so uniform scaling is assumed.
	 */
	public void kopiereSprite() {
		spriteKopie = new Sprite(sprite.getX(), sprite.getY(),
				sprite.getTextureRegion());
		spriteKopie.setRotation(sprite.getRotation());
		spriteKopie.setAlpha(sprite.getAlpha());
		spriteKopie.setRotationCenter(sprite.getRotationCenterX(),
				sprite.getRotationCenterY());
		spriteKopie.setScale(sprite.getScaleX());

		spriteKopie.setZIndex(sprite.getZIndex());
	}

	/**
	 * Prueft ob eine Karte beruehrt wurde
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean karteBeruehrt(float x, float y) {
		// The sprite scales about its centre, so the visible card is offset by half the lost size.
		// Example: at scale 0.5 the width is 42.5 and the offset is (85 - 42.5) / 2 = 21.25. The
		// height also uses the X scale.
		float echtesX = this.getX()
				+ ((CARD_WIDTH - this.getSprite().getScaleX() * CARD_WIDTH) / 2);
		float echtesY = this.getY()
				+ ((CARD_HEIGHT - this.getSprite().getScaleX() * CARD_HEIGHT) / 2);

		// Both edges count as a hit. getSprite() returns the back sprite while face down, so a
		// back sprite must be held then.
		return (x >= echtesX && x <= echtesX + this.getSprite().getScaleX()
				* CARD_WIDTH)
				&& (y >= echtesY && y <= echtesY + this.getSprite().getScaleX()
						* CARD_HEIGHT);
	}

	/**
	 * Setzt die Position der Karte
	 * 
	 * @param X
	 * @param Y
	 */

	public void setPosition(float X, float Y) {
		sprite.setPosition(X, Y);
		// The back sprite is null whenever the card is face up or out of the scene. That is why
		// every setter checks it.
		if (verdecktSprite != null)
			verdecktSprite.setPosition(X, Y);
	}

	/**
	 * Setzt die Groesse (Skalierung) der Karte
	 * 
	 * @param s
	 */

	public void setGroesse(float s) {
		sprite.setScale(s);
		if (verdecktSprite != null)
			verdecktSprite.setScale(s);
	}

	public void setRotationsZentrum(float x, float y) {
		sprite.setRotationCenter(x, y);
		if (verdecktSprite != null)
			verdecktSprite.setRotationCenter(x, y);
	}

	public void setRotation(float degrees) {
		sprite.setRotation(degrees);
		if (verdecktSprite != null)
			verdecktSprite.setRotation(degrees);
	}

	public float getRotation() {
		return sprite.getRotation();
	}

	public void setZIndex(int index) {
		sprite.setZIndex(index);
		if (verdecktSprite != null)
			verdecktSprite.setZIndex(index);
	}

	public float getX() {
		return sprite.getX();
	}

	public float getY() {
		return sprite.getY();
	}

	public float getGroesse() {
		return sprite.getScaleX();
	}

	@Override
	public String toString() {
		// getSprite() can be null before sprites are assigned, or while face down without a back
		// sprite.
		if (getSprite() != null)
			return "Karte " + this.getDarstellung() + " - Wertigkeit: "
					+ this.getWertigkeit() + " X: " + getSprite().getX()
					+ " Y: " + getSprite().getY() + " ZIndex: "
					+ getSprite().getZIndex() + " Sichtbar: "
					+ getSprite().isVisible() + " Rotation: "
					+ getSprite().getRotation() + " Groesse: "
					+ getSprite().getScaleX();
		else
			return "Karte " + this.getDarstellung() + " - Wertigkeit: "
					+ this.getWertigkeit();
	}

	/**
	 * Liefert die Wertigkeit einer Karte
	 * 
	 * @return Wertigkeit
	 */
	public int getWertigkeit() {
		return wertigkeit;
	}

	/**
	 * Setzt die Wertigkeit einer Karte
	 * 
	 * @param wertigkeit
	 */
	private void setWertigkeit(int wertigkeit) {
		this.wertigkeit = wertigkeit;
	}

	/**
	 * Liefert die Darstellung einer Karte
	 * 
	 * @return Darstellung
	 */
	public String getDarstellung() {
		return darstellung;
	}

	/**
	 * Setzt die Darstellung einer Karte
	 * 
	 * @param darstellung
	 */
	private void setDarstellung(String darstellung) {
		this.darstellung = darstellung;
	}

	public abstract int getTexturePositionX();

	public abstract int getTexturePositionY();

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public Sprite getSprite() {
		// Face down, this returns the pooled back sprite, which may be null.
		return isSichtbar() ? sprite : verdecktSprite;
	}

	public void setVerdecktSprite(Sprite verdecktSprite) {
		this.verdecktSprite = verdecktSprite;
	}

	public boolean isSichtbar() {
		return sichtbar;
	}

	public void setVisible(boolean visible) {
		sprite.setVisible(visible);
		if (verdecktSprite != null)
			verdecktSprite.setVisible(visible);
	}

	/**
	 * Always reapplies the face state and marks the card as in the scene, even if nothing changed.
	 * Face up hands the back sprite back to the shared pool. Face down takes one from the pool.
	 */
	public void setSichtbarInit(boolean s) {
		sichtbar = s;
		inScene = true;
		if (s) {
			// alte sachen verstecken
			sprite.setVisible(true);
			if (verdecktSprite != null) {
				UIContext.context.getSpGroup().detachChild(verdecktSprite);
				UIContext.context.getRueckSeitenPuffer().add(verdecktSprite);

				verdecktSprite.setVisible(false);
				verdecktSprite = null;
			}

			// neue sachen in sceene einfügen
			UIContext.context.getSpGroup().detachChild(sprite);
			UIContext.context.getSpGroup().attachChild(sprite);

		} else {

			// Reuses a back sprite already held, so the pool is not drawn from twice.
			if (verdecktSprite == null)
				verdecktSprite = UIContext.context.getRueckSeitenPuffer()
						.remove(0);

			// Rotation centre and Z-index are not copied onto the back sprite.
			verdecktSprite.setPosition(sprite.getX(), sprite.getY());
			verdecktSprite.setRotation(sprite.getRotation());
			verdecktSprite.setScale(sprite.getScaleX());
			verdecktSprite.setVisible(true);
			sprite.setVisible(false);
			// neue sachen in sceene einfügen

			UIContext.context.getSpGroup().detachChild(sprite);
			UIContext.context.getSpGroup().detachChild(verdecktSprite);
			UIContext.context.getSpGroup().attachChild(verdecktSprite);
		}
	}

	/**
	 * Acts only on a change, so repeated calls do not detach and reattach sprites.
	 */
	public void setSichtbar(boolean s) {
		if (s != sichtbar) {
			setSichtbarInit(s);
		}
	}

	public HashMap<Abwurfort, Integer> getPruefung() {
		return pruefung;
	}

	public void setPruefung(HashMap<Abwurfort, Integer> pruefung) {
		this.pruefung = pruefung;
	}

	public Sprite getSpriteKopie() {
		return spriteKopie;
	}

	public void setSpriteKopie(Sprite spriteKopie) {
		this.spriteKopie = spriteKopie;
	}

	public boolean isInScene() {
		return inScene;
	}

	public void setInScene(boolean inScene) {
		// Acts only on a change, as setSichtbar does.
		if (inScene != this.inScene) {
			setInSceneInit(inScene);
		}
	}

	/**
	 * Leaving the scene detaches both sprites and returns the back sprite to the pool, so each
	 * pooled sprite has one holder at most.
	 */
	public void setInSceneInit(boolean ins) {

		inScene = ins;

		if (ins) {
			if (sichtbar) {
				// alte sachen verstecken
				sprite.setVisible(true);
				if (verdecktSprite != null) {
					UIContext.context.getSpGroup().detachChild(verdecktSprite);
					UIContext.context.getRueckSeitenPuffer()
							.add(verdecktSprite);
					verdecktSprite = null;
				}

				// neue sachen in sceene einfügen
				UIContext.context.getSpGroup().detachChild(sprite);
				UIContext.context.getSpGroup().attachChild(sprite);
			} else {
				if (verdecktSprite == null)
					verdecktSprite = UIContext.context.getRueckSeitenPuffer()
							.remove(0);
				verdecktSprite.setPosition(sprite.getX(), sprite.getY());
				verdecktSprite.setRotation(sprite.getRotation());
				verdecktSprite.setScale(sprite.getScaleX());
				verdecktSprite.setVisible(true);

				// neue sachen in sceene einfügen
				UIContext.context.getSpGroup().detachChild(sprite);
				UIContext.context.getSpGroup().detachChild(verdecktSprite);
				UIContext.context.getSpGroup().attachChild(verdecktSprite);
			}
		} else {
			// alte sachen verstecken
			UIContext.context.getSpGroup().detachChild(sprite);
			if (verdecktSprite != null) {
				UIContext.context.getSpGroup().detachChild(verdecktSprite);
				UIContext.context.getRueckSeitenPuffer().add(verdecktSprite);
				verdecktSprite = null;
			}

		}

	}

	public Sprite getVerdecktSprite() {
		return verdecktSprite;
	}

}
