/*
 * Parses the /melrovel arguments and sends each request to a roster edit, a game start or a game
 * stop, reading and changing the speedrunner list and started flag that Plugin shares statically.
 * Roster edits are refused once a game has started. All feedback goes through Plugin's translated
 * sendMessage helpers. Tab completion walks the same argument tree: the first word, then the
 * speedrunners action, then a player name.
 */
package Melrovel;

import static Melrovel.Plugin.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles /melrovel speedrunners add|remove|list, start and stop; the three flags come from the
 * on-start config section.
 */
class Commands implements CommandExecutor, TabCompleter {
	boolean heal;
	boolean feed;
	boolean clear;

	public Commands(boolean heal, boolean feed, boolean clear) {
		this.heal = heal;
		this.feed = feed;
		this.clear = clear;
	}

	/**
	 * Bad or incomplete input is answered with a translated message rather than a false return.
	 */
	public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("speedrunners")) {
				if (args.length > 1) {
					if (args[1].equalsIgnoreCase("add")) {
						if (args.length <= 2) {
							sendMessage(sender,"command.incomplete");
						} else if (started) {
							sendMessage(sender,"list.during");
						} else {
							boolean found = false;
							for (Player player : Bukkit.getOnlinePlayers()) {
								// Matching is by exact, case-sensitive display name, and only
								// online players are searched, so an offline player cannot be
								// added.
								if (player.getDisplayName().equals(args[2])) {
									found = true;
									if (!speedrunners.contains(player)) {
										speedrunners.add(player);
										// Success is broadcast to everyone, while failures are
										// only sent to the issuing sender.
										sendMessage("list.added",args[2]);
									} else {
										sendMessage(sender,"list.already",args[2]);
									}
									break;
								}
							}
							if (!found) {
								sendMessage(sender,"list.not-found");
							}
						}
					} else if (args[1].equalsIgnoreCase("remove")) {
						if (args.length <= 2) {
							sendMessage(sender,"command.incomplete");
						} else if (started) {
							sendMessage(sender,"list.during");
						} else {
							boolean found = false;
							for (Player player : speedrunners) {
								if (player.getDisplayName().equals(args[2])) {
									found = true;
									// The break right after the removal ends the loop before the
									// list iterator advances again, which would otherwise throw
									// ConcurrentModificationException.
									speedrunners.remove(player);
									sendMessage("list.removed",args[2]);
									break;
								}
							}
							if (!found) {
								sendMessage(sender,"list.not-found");
							}
						}
					} else if (args[1].equalsIgnoreCase("list")) {
						sendMessage(sender,"list.list",speedrunners.size());
						for (Player player : speedrunners) {
							// The name is passed to translate as a key, and when no language entry
							// matches, the lookup's default returns the name itself.
							sendMessage(sender,player.getDisplayName());
						}
					} else {
						sendMessage(sender,"command.no");
					}
				} else {
					sendMessage(sender,"command.incomplete");
				}
			} else if (args[0].equalsIgnoreCase("start")) {
				if (speedrunners.isEmpty()) {
					sendMessage(sender,"melrovel.no-speedrunners");
				} else if (started) {
					sendMessage(sender,"melrovel.already");
				} else {
					// The flag is set before the loop because giveCompass only gives a compass
					// when mustHaveCompass is true, which requires started.
					started = true;
					for (Player player : Bukkit.getOnlinePlayers()) {
						if (heal) {
							player.setHealth(20);
						}
						if (feed) {
							player.setFoodLevel(20);
							player.setSaturation(20);
						}
						if (clear) {
							player.getInventory().clear();
						}
						if (give) {
							giveCompass(player);
						}
					}
					sendMessage("melrovel.started");
				}
			} else if (args[0].equalsIgnoreCase("stop")) {
				if (!started) {
					sendMessage(sender,"melrovel.not-started");
				} else {
					stop("melrovel.stopped");
				}
			} else {
				sendMessage(sender,"command.no");
			}
		} else {
			sendMessage(sender,"command.incomplete");
		}
		// Returning true on every path stops Bukkit from printing the command's usage text.
		return true;
	}

	void addSubcommand(String subcommand, String[] args, List<String> result) {
		// This is a prefix match on the last word being typed. For example, "st" offers start and
		// stop, and an empty last word offers every candidate.
		if (subcommand.startsWith(args[args.length-1])) {
			result.add(subcommand);
		}		
	}

	/**
	 * The argument count sets the depth: one argument gets the top-level words, two get
	 * add/remove/list, and three get player names. For ["speedrunners","add",""] only the names of
	 * online players not yet in the roster are returned. Names are not filtered by what has been
	 * typed.
	 */
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> result = new ArrayList<String>();
		if (args[0].equalsIgnoreCase("speedrunners")) {
			if (args.length > 1) {
				if (args[1].equalsIgnoreCase("add")) {
					for (Player player : Bukkit.getOnlinePlayers()) {
						if (!speedrunners.contains(player)) {
							result.add(player.getDisplayName());
						}
					}
				} else if (args[1].equalsIgnoreCase("remove")) {
					for (Player player : Bukkit.getOnlinePlayers()) {
						if (speedrunners.contains(player)) {
							result.add(player.getDisplayName());
						}
					}
				}
			}
			if (args.length < 3) {				
				addSubcommand("add",args,result);
				addSubcommand("remove",args,result);
				addSubcommand("list",args,result);
			}
		}
		if (args.length < 2) {
			addSubcommand("speedrunners",args,result);
			addSubcommand("start",args,result);
			addSubcommand("stop",args,result);
		}
		return result;
	}
}
