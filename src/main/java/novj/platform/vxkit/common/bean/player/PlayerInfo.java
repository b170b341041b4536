/*
 * Describes one player entry and compares entries by value. Two separately built entries are equal
 * when name, identifier, player identifier and the in-use flag all match.
 */
package novj.platform.vxkit.common.bean.player;

/**
 * 播放器信息
 */

public class PlayerInfo {

    private String name;         //播放器名称
    private String identifier;   //用于标识哪个文件夹
    private boolean isUsed;      //是否在使用中
    private String playerIdentifier;//用于组合成用于显示播放器位置

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public String getPlayerIdentifier() {
        return playerIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof PlayerInfo) {
            PlayerInfo objInfo = (PlayerInfo) o;
            // The equals calls run on this object's own name, identifier and player identifier, so
            // those must be non-null here; the other object's fields may be null.
            return getName().equals(objInfo.name) && getIdentifier().equals(objInfo.getIdentifier())
                    && getPlayerIdentifier().equals(objInfo.getPlayerIdentifier())
                    && isUsed() == objInfo.isUsed();
        }
        // Falls back to Object identity for null or a non-PlayerInfo argument, which gives false
        // in both cases.
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "PlayerInfo{" +
                "name='" + name + '\'' +
                ", identifier='" + identifier + '\'' +
                ", isUsed=" + isUsed +
                ", playerIdentifier='" + playerIdentifier + '\'' +
                '}';
    }
}
