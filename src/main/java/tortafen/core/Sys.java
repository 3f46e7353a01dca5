package tortafen.core;

/**
 * Marker type of the modules handed to Core.fullyAutomaticExecution; each one is a System.
 */
public interface Sys {
}
