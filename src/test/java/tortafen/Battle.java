/*
 * Runs real battles for the tests and keeps what each robot printed, the robots at turn 50 and the
 * final results. The first engine call builds the home and one hidden engine, and every later
 * battle reuses them. run attaches a new Battle as listener for a single battle only, so each
 * Battle object holds the data of one battle.
 */
package tortafen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Runs battles in the real engine, in one Robocode home under target/ whose robot jar holds the
 * main classes and the test's ModularRobot.
 */
public class Battle extends BattleAdaptor {
	public static final File HOME = new File("target/test-home");
	static RobocodeEngine engine;

	public Map<String, StringBuilder> console = new HashMap<String, StringBuilder>();
	public BattleResults[] results;
	// The robots at turn 50 of the first round, with their paint calls when PAINTING is on.
	public IRobotSnapshot[] turn50;

	/**
	 * Synchronized along with the static cache, so concurrent callers build the home and engine
	 * only once.
	 */
	static synchronized RobocodeEngine engine() throws IOException {
		if (engine != null) return engine;
		// Wiping the home first means the tests start with no saved data files left from earlier
		// runs.
		deleteTree(HOME.toPath());
		Path robots = new File(HOME, "robots").toPath();
		Files.createDirectories(robots);
		// Finds the jar holding the sample robots through the code source of one of its classes.
		Path samples = Paths.get(sample.SittingDuck.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		Files.copy(samples, robots.resolve("samples.jar"));
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(robots.resolve("pioneer.jar").toFile()))) {
			add(jar, Paths.get("target/classes"), "");
			add(jar, Paths.get("target/test-classes"), "tortafen/ModularRobot");
			jar.putNextEntry(new JarEntry("tortafen/ModularRobot.properties"));
			// This entry names the class the engine loads for the test robot packed into the same
			// jar.
			jar.write("robot.classname=tortafen.ModularRobot\n".getBytes());
		}
		engine = new RobocodeEngine(HOME);
		engine.setVisible(false);
		return engine;
	}

	/**
	 * Entry names are relative to root and use forward slashes. Only regular files whose name
	 * starts with prefix are added, so an empty prefix takes everything, and
	 * "tortafen/ModularRobot" also picks up nested class files.
	 */
	static void add(JarOutputStream jar, Path root, String prefix) throws IOException {
		try (Stream<Path> files = Files.walk(root)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				String name = root.relativize(p).toString().replace(File.separatorChar, '/');
				if (!Files.isRegularFile(p) || !name.startsWith(prefix)) continue;
				jar.putNextEntry(new JarEntry(name));
				jar.write(Files.readAllBytes(p));
			}
		}
	}

	static void deleteTree(Path p) throws IOException {
		if (!Files.exists(p)) return;
		try (Stream<Path> files = Files.walk(p)) {
			// Reverse ordering puts children before their parents, so each directory is already
			// empty when it is deleted.
			files.sorted((a, b) -> b.compareTo(a)).forEach(f -> f.toFile().delete());
		}
	}

	/**
	 * Runs a battle on an 800x600 field and returns its console and results.
	 */
	public static Battle run(int rounds, String robots) throws IOException {
		RobocodeEngine e = engine();
		Battle b = new Battle();
		e.addBattleListener(b);
		// With true the call waits for the battle to finish, so results are set before the
		// listener is removed and b is returned.
		e.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), e.getLocalRepository(robots)), true);
		e.removeBattleListener(b);
		return b;
	}

	public void onTurnEnded(TurnEndedEvent event) {
		// Only the first turn numbered 50 is stored, which is the first round's.
		if (turn50 == null && event.getTurnSnapshot().getTurn() == 50) turn50 = event.getTurnSnapshot().getRobots();
		for (IRobotSnapshot r : event.getTurnSnapshot().getRobots()) {
			// Each robot's output for the turn is appended under its name, building that robot's
			// whole console.
			console.computeIfAbsent(r.getName(), k -> new StringBuilder()).append(r.getOutputStreamSnapshot());
		}
	}

	public void onBattleCompleted(BattleCompletedEvent event) {
		results = event.getSortedResults();
	}

	// The console of the robot whose name starts with the given one.
	public String out(String robot) {
		// Returns the first name found in map order; if no name matches, the result is empty.
		for (String name : console.keySet()) {
			if (name.startsWith(robot)) return console.get(name).toString();
		}
		return "";
	}

	public BattleResults result(String robot) {
		// Returns null when no leader name matches.
		for (BattleResults r : results) {
			if (r.getTeamLeaderName().startsWith(robot)) return r;
		}
		return null;
	}
}
