package tortafen.coreaddons.guns;

import java.awt.Color;
import java.awt.geom.Point2D;

import tortafen.core.Comms;
import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;

/**
 * Pattern matching gun that indexes the recorded movement symbols so earlier occurrences of the
 * current symbol can be looked up quickly
 */
public class IndexedPM extends Gun implements Comms.InitListener {
    /*
     * Latest recorded node for each symbol; older nodes with the same symbol are chained through IndexRef
     */
    private PatternNode[] _nodeIndexes = new PatternNode[512];
    /*
     * The most recently recorded node
     */
    private PatternNode _head;
    /*
     * Running count of recorded scans, used as the index of each node
     */
    private int _scanCount = 0;
    /* Limits of the recorded heading change per tick
     */
    static final double TEN_DEGREES = Math.PI / 18;
    static final double TWENTY_DEGREES = Math.PI / 9;
    /*
     * Symbol marking a break in the recorded sequence
     */
    static final char BREAK_SCAN = Character.MAX_VALUE;
    static final int DEPTH = 20;
    static final int MAX_DEPTH = 75;
    /*
     * Counts the first updates, which are skipped before recording starts
     */
    int mode;
    
    public IndexedPM(Color color) { super(color, "PM_I"); }
    
    /**
     * Resets the update counter
     */
    public void init() { mode = 0; }

    /**
     * Records the enemy's velocity and heading change, skipping the first two updates
     * @param myData The RobotData for the owner of this system
     * @param enemyData The RobotData for the owner's systems enemy
     */
    public void update(RobotData myData, RobotData enemyData) {
        if (mode == 0 || mode == 1) {
            mode++;
            return;
        }
        // Velocity is clamped to -8 to 8 and the turn to plus or minus 10 degrees so the symbol
        // stays in range.
        record(minmax(enemyData.tracker.velocity, -8, 8), minmax(Joel.normalizeRelativeAngle(enemyData.tracker.heading - enemyData.prevLoc.heading), -TEN_DEGREES, TEN_DEGREES));
    }
    
    public double minmax(double in, double min, double max) {
        return Math.min(max, Math.max(in, min));
    }
    
    /*
     * Packs the velocity into the upper bits and the heading change into the lower five bits of the symbol
     */
    public void record(double velocity, double headingDelta) {
        // Velocity gives 0 to 15, shifted left by 5 bits, and the turn gives 0 to 31, so the
        // symbol fits in 512 slots. For example, velocity 8 gives 15<<5 and a turn of +10 degrees
        // gives 31, making 511.
        int symbol = (((int)((velocity+8)*15/16))<<5)|((int)((headingDelta+TEN_DEGREES)*31/TWENTY_DEGREES));
        PatternNode newNode = new PatternNode((char)symbol, _scanCount++, velocity, headingDelta);
        insert(newNode);
        // This chains to the previous node with the same symbol, newest first.
        newNode.IndexRef = _nodeIndexes[symbol];
        _nodeIndexes[symbol] = newNode;
    }
    
    /**
     * Used to calculate the firing angle based off of the recorded movement patterns
     * @param myData The RobotData for the owner of this system
     * @param enemyData The RobotData for the owner's systems enemy
     * @param power The power (0.1 - 3.0) of the bullets shot
     * @return angle to the enemy's projected position, or head-on if no projection was found
     */
    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        Point2D.Double p = project(myData, enemyData, enemyData.tracker.heading, Joel.bulletVelocity(power));
        if (p == null)
            return myData.tracker.absoluteAngleTo(enemyData.tracker);
        else
            return myData.tracker.absoluteAngleTo(new Joel.Point(p));
    }
    
    /**
     * Puts the new node at the head of the sequence and links the previous head back to it
     */
    private void insert(PatternNode newNode) {
        newNode.SequenceRef = _head;
        _head = newNode;
        if (newNode.SequenceRef != null) 
            newNode.SequenceRef.ReverseSequenceRef = newNode;
    }

    /**
     * Finds the best matching earlier sequences and replays the movement that followed them until the
     * bullet would reach the enemy
     * @param bulletSpeed the velocity of the bullet
     * @return Point2D.Double of the projected enemy position, or null if no match could be replayed
     */
    public Point2D.Double project(RobotData myData, RobotData enemyData, double heading, double bulletSpeed) {
        PatternNode right = _head;
        // Matching starts from the previous occurrence of the head's own symbol. With nothing
        // recorded yet there is no match, and the gun aims head-on.
        PatternNode nodeAtBestSymbol = _head == null ? null : _head.IndexRef;
        PatternNode[] path = new PatternNode[DEPTH];
        int depth;
        PatternNode left;
        /*
         * Measures how far back each earlier node with the current symbol matches the latest sequence
         * and keeps the longest matches in path
         */
        while (nodeAtBestSymbol != null && (_head.Index - nodeAtBestSymbol.Index < 50000)) {
            left = nodeAtBestSymbol;
            right = _head;
            depth = 0;

            // Only candidates more than 25 scans older are matched, which leaves room for a future
            // to replay.
            while (right.Index-nodeAtBestSymbol.Index > 25 && (right != null && left != null) && right.Symbol == left.Symbol && depth < MAX_DEPTH) {
                right = right.SequenceRef;
                left = left.SequenceRef;
                depth++;
            }

            if (depth > 0) {
                PatternNode cacheNode = nodeAtBestSymbol;
                cacheNode.Depth = depth;

                // Insertion into a list sorted by depth, longest first. A displaced entry slides
                // down and the last one drops out.
                for (int i = 0; i < DEPTH; i++) {
                    if (path[i] == null) {
                        path[i] = cacheNode;
                        break;
                    }
                    else if (cacheNode.Depth > path[i].Depth) {
                        PatternNode p = path[i];
                        path[i] = cacheNode;
                        cacheNode = p;
                    }
                }
            }
            nodeAtBestSymbol = nodeAtBestSymbol.IndexRef;
        }

        for (int i = 0; i < DEPTH; i++) {
            if (path[i] == null) break;

            double projectedX = enemyData.tracker.x;
            double projectedY = enemyData.tracker.y;
            double projectedHeading = heading;

            double ticks=0;

            // The replay starts at the node recorded just after the match, which is that match's
            // "future".
            path[i] = path[i].ReverseSequenceRef;
            // Each replayed step is one tick, and the bullet's travel is bulletSpeed times the tick
            // count.
            while (path[i] != null && Point2D.distance(myData.tracker.x, myData.tracker.y, projectedX, projectedY) > bulletSpeed *ticks  && path[i].Symbol != BREAK_SCAN) {
                projectedHeading += path[i].HeadingDelta;
                projectedX += Math.sin(projectedHeading) * path[i].Velocity;
                projectedY += Math.cos(projectedHeading) * path[i].Velocity;
                ticks++;
                path[i] = path[i].ReverseSequenceRef;
            }
            // A replay that runs out of recorded moves or reaches a break is rejected, and the
            // next best match is tried.
            if (path[i] != null && path[i].Symbol != BREAK_SCAN)
                return new Point2D.Double(projectedX, projectedY);
        }
        return null;
    }
    
    /*
     * One recorded tick of enemy movement, linked by symbol and by sequence
     */
    class PatternNode {
        public PatternNode IndexRef;
        public PatternNode SequenceRef;
        public PatternNode ReverseSequenceRef;

        /**
         * Code built from the velocity and the heading change
         */
        public char Symbol;

        /**
         * The recorded velocity
         */
        public double Velocity;

        /**
         * The heading change since last tick
         */
        public double HeadingDelta;

        /**
         * The scan count at which this node was recorded
         */
        public int Index;

        /**
         * The length of the last match found for this node
         */
        public int Depth;

        PatternNode(char symbol, int time, double velo, double headDelta) {
            Symbol = symbol;
            Index = time;
            Velocity = velo;
            HeadingDelta = headDelta;
        }
    }
    
}
