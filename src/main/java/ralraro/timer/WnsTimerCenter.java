/*
 * Keeps a process-wide table of named time windows, keyed by name, and stores it as one encoded
 * string under the option key "WnsTimerCenter". The single instance loads that string once, when
 * it is constructed. Each call that changes the map then rewrites the stored string, or removes it
 * once the map is empty. dispatchExpired walks the entries: it reports the ones that are running,
 * and it drops and reports the ones whose end has passed. A name ending in "*" acts as a prefix
 * wildcard for removeTimer and hasTimer, and every public method is synchronized on the instance.
 */
package ralraro.timer;

import android.text.TextUtils;

import ralraro.codec.CodecUtil;
import ralraro.log.Logger2;

import com.tencent.base.util.DataUtil;
import com.tencent.wns.client.data.Option;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class WnsTimerCenter
{
  /**
   * Created eagerly, so the stored table is read when the class is first initialised.
   */
  private static WnsTimerCenter instance = new WnsTimerCenter();
  /**
   * Maps a timer name to its TimerEntry; deserializeTimers replaces the whole map only when the
   * stored data decodes to a non-empty map.
   */
  private ConcurrentHashMap timers = new ConcurrentHashMap();

  private WnsTimerCenter()
  {
    loadFromStorage();
  }

  public static WnsTimerCenter getInstance()
  {
    return instance;
  }

  private void loadFromStorage()
  {
    String stored = Option.getString("WnsTimerCenter", "");
    if (!TextUtils.isEmpty(stored))
      deserializeTimers(stored);
  }

  /**
   * An empty map, or a failed serialization, yields null, so the stored key is removed rather than
   * written as an empty value.
   */
  private void saveToStorage()
  {
    String serialized = serializeTimers();
    if (!TextUtils.isEmpty(serialized))
    {
      Option.putString("WnsTimerCenter", serialized).commit();
      return;
    }
    Option.remove("WnsTimerCenter").commit();
  }

  /**
   * Returns null both for an empty map and on IOException, so saveToStorage treats "nothing to
   * store" and failure alike.
   */
  private String serializeTimers()
  {
    String encoded = null;
    if (this.timers.isEmpty())
      return encoded;
    try
    {
      byte[] data = DataUtil.serialize(this.timers);
      if (data != null)
        encoded = CodecUtil.encode(data);
      return encoded;
    }
    catch (IOException e)
    {
      Logger2.warn("WnsTimerCenter", "", e);
    }
    return null;
  }

  /**
   * Decode errors are logged and leave the current map in place; a decoded map that is empty is
   * ignored as well.
   */
  private void deserializeTimers(String value)
  {
    try
    {
      byte[] data = CodecUtil.decode(value);
      if (data != null)
      {
        ConcurrentHashMap map = (ConcurrentHashMap)DataUtil.deserialize(data);
        if ((map != null) && (map.size() > 0))
          this.timers = map;
      }
    }
    catch (OptionalDataException e)
    {
      Logger2.warn("WnsTimerCenter", "", e);
      return;
    }
    catch (ClassNotFoundException e)
    {
      Logger2.warn("WnsTimerCenter", "", e);
      return;
    }
    catch (IOException e)
    {
      Logger2.warn("WnsTimerCenter", "", e);
    }
  }

  private boolean containsTimer(String name)
  {
    return this.timers.containsKey(name);
  }

  /**
   * Scans the keys one by one; an empty prefix matches any name, so it returns true whenever at
   * least one timer exists.
   */
  private boolean hasTimerWithPrefix(String prefix)
  {
    Iterator iterator = this.timers.keySet().iterator();
    while (iterator.hasNext())
    {
      if (((String)iterator.next()).startsWith(prefix))
        return true;
    }
    return false;
  }

  /**
   * Returns -1 for an empty name, for an empty or reversed window (start 1000, end 1000 gives -1),
   * or for an end at or before now; otherwise it returns 0. A timer with the same name is
   * replaced.
   */
  public synchronized int addTimer(String name, long startTime, long endTime, boolean flag)
  {
    if (TextUtils.isEmpty(name))
      return -1;
    if (startTime >= endTime)
      return -1;
    if (endTime <= System.currentTimeMillis())
      return -1;
    TimerEntry entry = new TimerEntry(name, startTime, endTime, flag);
    this.timers.put(name, entry);
    saveToStorage();
    return 0;
  }

  /**
   * Returns the removed count for a "*" pattern; otherwise 0 if the timer was found and -1 if not.
   * "a*" becomes removeByPrefix("a"), while "*" alone gives an empty prefix and removes nothing.
   */
  public synchronized int removeTimer(String name)
  {
    if (TextUtils.isEmpty(name))
      return 0;
    // a trailing "*" removes every timer whose name starts with the rest
    if (name.endsWith("*"))
      return removeByPrefix(name.substring(0, name.length() - 1));
    TimerEntry entry = (TimerEntry)this.timers.remove(name);
    if (entry != null)
      saveToStorage();
    return entry == null ? -1 : 0;
  }

  /**
   * Removing keys while iterating is allowed because ConcurrentHashMap iterators do not throw
   * ConcurrentModificationException; storage is rewritten only when at least one timer went.
   */
  public synchronized int removeByPrefix(String prefix)
  {
    int count = 0;
    if (TextUtils.isEmpty(prefix))
      return 0;
    Iterator iterator = this.timers.keySet().iterator();
    while (iterator.hasNext())
    {
      String name = (String)iterator.next();
      if ((name.startsWith(prefix)) && (this.timers.remove(name) != null))
        count++;
    }
    if (count > 0)
      saveToStorage();
    return count;
  }

  /**
   * Returns -1 without a callback, otherwise the number of callbacks made. For a window of 100 to
   * 200, now 150 reports expired=false and keeps the entry, now 201 removes it and then reports
   * expired=true, and now 50 is skipped.
   */
  public synchronized int dispatchExpired(TimerCallback callback)
  {
    if (callback == null)
      return -1;
    long now = System.currentTimeMillis();
    boolean changed = false;
    int count = 0;
    Iterator iterator = this.timers.values().iterator();
    while (iterator.hasNext())
    {
      TimerEntry entry = (TimerEntry)iterator.next();
      if ((now >= entry.startTime) && (now <= entry.endTime))
      {
        callback.onTimer(entry.name, false, entry.flag);
        count++;
        continue;
      }
      if (now > entry.endTime)
      {
        this.timers.remove(entry.name);
        callback.onTimer(entry.name, true, entry.flag);
        count++;
        changed = true;
      }
    }
    if (changed)
      saveToStorage();
    return count;
  }

  /**
   * Uses the same "*" rule as removeTimer, but here "*" alone means an empty prefix, which matches
   * any stored name.
   */
  public synchronized boolean hasTimer(String name)
  {
    if (TextUtils.isEmpty(name))
      return false;
    if (name.endsWith("*"))
      return hasTimerWithPrefix(name.substring(0, name.length() - 1));
    return containsTimer(name);
  }

  /**
   * Passed to dispatchExpired; expired is true only for entries removed in that call, and flag is
   * the value given to addTimer.
   */
  public static abstract interface TimerCallback
  {
    public abstract void onTimer(String name, boolean expired, boolean flag);
  }
}
