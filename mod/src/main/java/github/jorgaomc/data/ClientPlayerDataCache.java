package github.jorgaomc.data;

/**
 * Copia en el cliente de las apps desbloqueadas del jugador local; la llena el receptor de
 * AppDataSyncPacket.
 */
public class ClientPlayerDataCache {
    /**
     * The field is final, so every caller gets this same instance.
     */
    private static final PlayerAppData APP_DATA = new PlayerAppData();

    public static PlayerAppData getAppData() {
        return APP_DATA;
    }
}
