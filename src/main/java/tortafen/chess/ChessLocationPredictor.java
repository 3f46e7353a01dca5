/*
 * Empty class with no fields or methods.
 */
package tortafen.chess;

public class ChessLocationPredictor {
}
