/*
 * Plain mutable holder of a score, label and rank, exposed as public fields with no logic.
 */
package co.renletia.c2live.livestream1.battle;

public final class BattleInfo {

    public int score;

    public String label;

    public int rank;
}
