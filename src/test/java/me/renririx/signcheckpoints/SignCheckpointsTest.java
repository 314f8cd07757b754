/*
 * Runs the plugin end to end through the stub Server. Each test feeds console lines to
 * Server.main, with the temporary folder as the plugin directory, and compares everything printed
 * once chat colour codes are stripped. restartAndSpawnhere calls run twice on the same folder, so
 * its second script checks what the first saved.
 */
package me.renririx.signcheckpoints;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SignCheckpointsTest {
	/**
	 * SIGN places a sign at 1 2 3 whose lines are "[Checkpoint]" and "gate", aims player a at it
	 * and registers it; REGISTERED is the one line that registration prints.
	 */
	static final String SIGN = "a sign 1 2 3 [Checkpoint]|gate\na look 1 2 3\na /scp create\n",
			REGISTERED = "a: This sign is now registered!\n";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	// Player a holds every permission.
	private String run(String lines) throws Exception {
		// Each grant is put in front of the script, so player a holds all five permissions before
		// any scripted line runs; any other player holds none.
		for (String permission : "create list remove use spawnhere".split(" "))
			lines = "a grant signcheckpoints." + permission + "\n" + lines;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		// main returns only after it has read every input line and called onDisable.
		Server.main(new String[] { this.folder.getRoot().getPath() });
		System.setOut(out);
		// ChatColor prints as the section sign followed by one code character, so removing that
		// pair leaves only the plain text.
		return printed.toString("UTF-8").replaceAll("\u00a7.", "");
	}
	
	@Test
	public void commands() throws Exception {
		String usage = "a: /scp [spawnhere/create/list/remove]\n";
		assertEquals(REGISTERED + "a: Registered checkpoints:\na: gate\na: Checkpoint gate has "
				+ "been removed.\na: Registered checkpoints:\nOnly players can use this command\n"
				+ usage + usage, this.run(SIGN + "a /scp list\na /scp remove gate\na /scp list\n"
				+ "/scp list\na /scp\na /scp warp"));
	}
	
	@Test
	public void restartAndSpawnhere() throws Exception {
		String blank = "a sign 4 2 3 [Checkpoint]\n";
		this.run(SIGN + blank + "a look 4 2 3\na /scp create\na click 1 2 3");
		// The second run starts a fresh server, so the sign at 1 2 3 is gone; "gate", and a's
		// respawn at 1 2 3 from the first run's click, can only come from the saved files. The
		// blank sign's empty second line is listed as "a: ".
		assertEquals("a: Registered checkpoints:\na: gate\na: \na respawns at world 1.0 2.0 3.0\n"
				+ "a: You have set this as your checkpoint!\n"
				+ "a: You will now spawn here\na respawns at world 7.0 8.0 9.0\n",
				this.run("a /scp list\na respawn\n" + blank + "a click 4 2 3\na at 7 8 9\n"
				+ "a /scp spawnhere\na respawn"));
	}
	
	@Test
	public void createRemoveAndClickRules() throws Exception {
		// The expected lines check, in order, a name with a space, a remove with no name, a remove
		// of an unknown name, a normal registration, a click on a second "gate" sign at another
		// spot, and a click on the rejected sign. A lowercase "[checkpoint]" sign gives no output
		// on create. The last respawn lands at world spawn because no click set a checkpoint.
		assertEquals("a: Only signs with no spaces can be registered.\na: You must specify a "
				+ "checkpoint\na: There is no such checkpoint\n" + REGISTERED + "a: This sign is "
				+ "not registered.\na: This sign is not registered.\na respawns at world 0.0 64.0 0.0\n",
				this.run("a sign 5 2 3 [Checkpoint]|two words\na look 5 2 3\na /scp create\n"
				+ "a /scp remove\na /scp remove gate\n" + SIGN + "a sign 6 2 3 [Checkpoint]|gate\n"
				+ "a click 6 2 3\na click 5 2 3\na sign 7 2 3 [checkpoint]|gate\na look 7 2 3\n"
				+ "a /scp create\na respawn"));
	}
	
	@Test
	public void eachPermissionIsChecked() throws Exception {
		// Player b holds no permissions, so only a's registration is printed and each of b's
		// commands and its click print nothing.
		assertEquals(REGISTERED, this.run(SIGN + "b look 1 2 3\nb /scp create\nb /scp list\n"
				+ "b /scp remove gate\nb click 1 2 3\nb /scp spawnhere"));
	}
}
