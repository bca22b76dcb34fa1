// Stand-in for a Minecraft world.
package org.bukkit;

public class World {

    /**
     * Only two of Bukkit's environments; THE_END and CUSTOM are absent.
     */
    public enum Environment { NORMAL, NETHER }

    private final Environment environment;
    private long time;

    public World(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time % 24000;
    }
}
