/*
 * Holds a token and a list of PlayerInfo entries. Only the list has a getter, and toString expands
 * each entry through PlayerInfo.toString.
 */
package novj.platform.vxkit.common.bean.player;

import java.util.Arrays;
import java.util.List;

/**
 * 播放器列表信息
 */

public class PlayerlistData {
    private String token;
    private List<PlayerInfo> playerList;

    public List<PlayerInfo> getPlayerList() {
        return playerList;
    }

    @Override
    public String toString() {
        // Prints the entries in list order through Arrays.toString; a null list prints as null.
        return "PlayerlistData{" +
                "token='" + token + '\'' +
                ", playerList=" + (playerList != null ? Arrays.toString(playerList.toArray()): null) +
                '}';
    }
}
