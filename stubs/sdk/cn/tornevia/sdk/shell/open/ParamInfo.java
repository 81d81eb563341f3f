// Stand-in for the UC game SDK (cn.tornevia.sdk.shell.open.ParamInfo, not served): init parameters.
package cn.tornevia.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "ParamInfo{gameId=" + gameId + ", orientation=" + orientation + "}";
    }
}
