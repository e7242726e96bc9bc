package ralraro.ticket;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Keeps the tickets of each account in memory; setting a B2 ticket keeps the former one as the old.
 */
public class TicketManager {

    private static final Map<Long, B2Ticket> B2 = new ConcurrentHashMap<>();

    private static final Map<Long, B2Ticket> OLD_B2 = new ConcurrentHashMap<>();

    private static final Map<Long, A2Ticket> A2 = new ConcurrentHashMap<>();

    public static boolean hasValidB2Ticket(String uid, long uin) {
        B2Ticket ticket = B2.get(uin);
        return ticket != null && ticket.getB2Key() != null;
    }

    public static B2Ticket getB2Ticket(long uin) {
        return B2.get(uin);
    }

    public static B2Ticket getOldB2Ticket(long uin) {
        return OLD_B2.get(uin);
    }

    public static A2Ticket getA2Ticket(long uin) {
        return A2.get(uin);
    }

    public static void setB2Ticket(long uin, B2Ticket ticket, boolean save) {
        B2Ticket old = ticket == null ? B2.remove(uin) : B2.put(uin, ticket);
        if (old != null) {
            OLD_B2.put(uin, old);
        }
    }
}
