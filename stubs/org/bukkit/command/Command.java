// Stand-in for the Bukkit API: a command that plugin.yml declares, run and completed by its executor.
package org.bukkit.command;

import java.util.List;

public class Command {
	private final String name;
	private CommandExecutor executor;

	public Command(String name) {
		this.name = name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String[] args) {
		// A false result is ignored here, while Bukkit prints usage.
		executor.onCommand(sender,this,name,args);
	}

	public List<String> tabComplete(CommandSender sender, String[] args) {
		return ((TabCompleter) executor).onTabComplete(sender,this,name,args);
	}
}
