/*
 * Fixed integer slots, one per picture, numbered without gaps from 0 to 25, so each name picks a
 * distinct array position; the class holds only these constants.
 */
package unnamed;

/** Indexes into Game.images. */
final class ImageIds {
	static final int killerTank = 0;
	static final int gate = 1;
	static final int bomb = 2;
	static final int spike = 3;
	static final int leaver = 4;
	static final int tree2 = 5;
	static final int drum = 6;
	static final int tank = 7;
	static final int treeBomb = 8;
	static final int tree = 9;
	static final int treeman0 = 10;
	static final int treeman1 = 11;
	static final int drum2 = 12;
	static final int pasha = 13;
	static final int pashaLeg = 14;
	static final int flyMachine0 = 15;
	static final int flyWing = 16;
	static final int bee = 17;
	static final int boss1 = 18;
	static final int boss2 = 19;
	static final int enemyA = 20;
	static final int enemyB = 21;
	static final int enemyC = 22;
	static final int explosion = 23;
	static final int flash = 24;
	static final int explosionBig = 25;
	/**
	 * Holds 26, one past the highest index (explosionBig, 25), so it equals the number of slots
	 * named above; a new picture would take 26 and this would rise.
	 */
	static final int count = 26;
}
