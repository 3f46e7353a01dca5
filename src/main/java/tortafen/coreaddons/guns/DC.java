package tortafen.coreaddons.guns;

/**
 * Empty placeholder class
 */
public class DC { }
