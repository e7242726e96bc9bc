/*
 * Turns one received downstream packet, held in rawData, into a QmfDownstream. parseDownstream
 * checks the magic, then reads a fixed header: version, encryption type, flag word, user id and
 * length-prefixed B2 bytes, storing the flags and ids in fields. readExtendedHeader then consumes
 * version-specific fields, and createCryptor picks a decryptor from the encryption type and the
 * stored tickets. decryptPayload decrypts the rest, optionally decompresses it, and decodes it
 * with WupTool. setRawData must be called first, and the getters report what the last parse read.
 */
package ralraro.util;

import QMF_PROTOCAL.QmfDownstream;

import ralraro.codec.CodecUtil;
import ralraro.compress.Compressor;
import ralraro.crypto.Cryptor;
import ralraro.crypto.NoneCryptor;
import ralraro.crypto.PlainCryptor;
import ralraro.crypto.TicketCryptor;
import ralraro.log.Logger2;
import ralraro.protocol.ProtocolConst;
import ralraro.ticket.TicketManager;

import com.tencent.base.util.BitUtils;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.FlagHolder;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public class DownstreamParser
{
  /**
   * Encryption type from the last header, starting at 1; getCryptor uses it with uin.
   */
  byte encryptType;
  private boolean flag1024;
  private boolean flag128;
  boolean flag16 = false;
  boolean flag32 = false;
  private boolean flag64 = false;
  private boolean pingFlag = false;
  private byte[] rawData;
  /**
   * B2 bytes from the header, which createCryptor type 1 compares against the stored tickets.
   */
  byte[] b2Key = null;
  int retryCount = 0;
  long uin = 0L;

  public DownstreamParser()
  {
    this.encryptType = 1;
  }

  /**
   * Decrypts everything from offset to the end; an offset equal to the length gives an empty
   * array. When flag bit 2 is set, it decompresses with ZIP (bit 8), then Snappy (bit 4), then a
   * no-op compressor, tested in that order. Returns null for a null cryptor, an out-of-range
   * offset, or a failed decrypt.
   */
  private QmfDownstream decryptPayload(byte[] data, int offset, Cryptor cryptor, long uin, int flags)
  {
    if (cryptor == null)
      return null;
    if ((offset < 0) || (offset > data.length))
      return null;
    byte[] encrypted = new byte[data.length - offset];
    System.arraycopy(this.rawData, offset, encrypted, 0, data.length - offset);
    byte[] decrypted = cryptor.decrypt(encrypted);
    if (decrypted != null)
    {
      if (BitUtils.Flags.isSet(flags, 2))
      {
        byte[] uncompressed = BitUtils.Flags.isSet(flags, 8) ? Compressor.getCompressor(Compressor.CompressType.ZIP).decompress(decrypted)
          : BitUtils.Flags.isSet(flags, 4) ? Compressor.getCompressor(Compressor.CompressType.SNAPPY).decompress(decrypted)
          : Compressor.getCompressor(Compressor.CompressType.NONE).decompress(decrypted);
        return (QmfDownstream)WupTool.decode(QmfDownstream.class, uncompressed);
      }
      return (QmfDownstream)WupTool.decode(QmfDownstream.class, decrypted);
    }
    return null;
  }

  /**
   * Type 1 uses the current B2 ticket when its B2 equals the received bytes, then the old ticket,
   * and otherwise still tries the current ticket's key. Type 2 decrypts nothing, type 3 uses the
   * A2 key, and any other type gets PlainCryptor. Returns null when the needed key is missing.
   */
  public Cryptor createCryptor(byte type, long uin)
  {
    if (type == 1)
    {
      if (this.b2Key == null)
      {
        Logger2.error("Parser", "create Cryptor fail B2 is NULL");
        return null;
      }
      B2Ticket ticket = TicketManager.getB2Ticket(uin);
      B2Ticket oldTicket = TicketManager.getOldB2Ticket(uin);
      if ((ticket != null) && (Arrays.equals(this.b2Key, ticket.getB2())))
      {
        if (ticket.getB2Key() != null)
          return new TicketCryptor(type, ticket.getB2Key());
        return null;
      }
      if ((oldTicket != null) && (Arrays.equals(this.b2Key, oldTicket.getB2())))
      {
        Logger2.error("Parser", "B2 change, use old B2 ticket!");
        if (oldTicket.getB2Key() != null)
          return new TicketCryptor(type, oldTicket.getB2Key());
        return null;
      }
      Logger2.error("Parser", "B2 not match use new B2 ticket!");
      if ((ticket != null) && (ticket.getB2Key() != null))
        return new TicketCryptor(type, ticket.getB2Key());
      return null;
    }
    if (type == 2)
      return new NoneCryptor();
    if (type == 3)
    {
      A2Ticket a2Ticket = TicketManager.getA2Ticket(uin);
      if ((a2Ticket != null) && (a2Ticket.getA2Key() != null))
        return new TicketCryptor(type, a2Ticket.getA2Key());
      return null;
    }
    return new PlainCryptor();
  }

  public Cryptor getCryptor()
  {
    return createCryptor(this.encryptType, this.uin);
  }

  public boolean getFlag1024()
  {
    return this.flag1024;
  }

  public boolean getFlag128()
  {
    return this.flag128;
  }

  public boolean getFlag16()
  {
    return this.flag16;
  }

  public boolean getFlag32()
  {
    return this.flag32;
  }

  public boolean getFlag64()
  {
    return this.flag64;
  }

  public boolean getPingFlag()
  {
    return this.pingFlag;
  }

  public int getRetryCount()
  {
    return this.retryCount;
  }

  public long getUin()
  {
    return this.uin;
  }

  /**
   * Returns null when there is no data, the magic differs, the packet is a ping, the B2 length is
   * bad, no cryptor can be made, or the payload fails to decode.
   */
  public QmfDownstream parseDownstream()
  {
    this.pingFlag = false;
    if (this.rawData == null)
      return null;
    ByteArrayInputStream stream = new ByteArrayInputStream(this.rawData);
    if (!CodecUtil.isEqual(CodecUtil.readBytes(stream, 4), ProtocolConst.MAGIC))
      return null;
    CodecUtil.readBytes(stream, 4);
    int version = stream.read();
    // Saved in the field so a later getCryptor uses the same type as this packet.
    byte cryptType = this.encryptType = (byte)stream.read();
    int flags = CodecUtil.bytesToInt(CodecUtil.readBytes(stream, 4));
    // The ping bit is tested before the other flags, so after a ping those flag fields keep their
    // values from the previous parse.
    this.pingFlag = BitUtils.Flags.isSet(flags, 256);
    if (this.pingFlag)
    {
      Logger2.info("Parser", "this is ping request");
      return null;
    }
    this.flag16 = BitUtils.Flags.isSet(flags, 16);
    this.flag32 = BitUtils.Flags.isSet(flags, 32);
    this.flag64 = BitUtils.Flags.isSet(flags, 64);
    // Bit 512 goes to the shared FlagHolder instead of to a field here.
    FlagHolder.getInstance().setFlag(BitUtils.Flags.isSet(flags, 512));
    this.flag128 = BitUtils.Flags.isSet(flags, 128);
    this.flag1024 = BitUtils.Flags.isSet(flags, 1024);
    CodecUtil.readBytes(stream, 4);
    byte[] uinBytes = new byte[8];
    CodecUtil.readBytes(stream, uinBytes, 0, 8);
    long uin = CodecUtil.bytesToLong(uinBytes);
    this.uin = uin;
    byte[] lengthBytes = new byte[2];
    CodecUtil.readBytes(stream, lengthBytes, 0, 2);
    int b2Length = CodecUtil.bytesToShort(lengthBytes);
    // Rejecting a negative length, or one larger than the bytes left, keeps the B2 array
    // allocation within the packet.
    if ((b2Length < 0) || (b2Length > stream.available()))
    {
      Logger2.error("Parser", "invalid B2 length " + b2Length);
      return null;
    }
    this.b2Key = new byte[b2Length];
    CodecUtil.readBytes(stream, this.b2Key, 0, b2Length);
    // fixed header size read so far, plus the B2 data
    int offset = 28 + b2Length;
    Cryptor cryptor = createCryptor(cryptType, uin);
    if (cryptor == null)
    {
      Logger2.error("Parser", "createCryptor fail");
      return null;
    }
    // The payload offset is 28 plus the B2 length, plus 4 for version 2 or 8 for versions 3 and 4;
    // version 3 with a 16-byte B2 gives 52.
    int payloadOffset = readExtendedHeader(stream, offset, version);
    QmfDownstream downstream = decryptPayload(this.rawData, payloadOffset, cryptor, uin, flags);
    if (downstream == null)
      return null;
    // For versions above 2, a decoded retryCount below 1 is replaced with the header value
    // whenever the two differ.
    if ((version > 2) && (downstream.retryCount != this.retryCount) && (downstream.retryCount < 1))
      downstream.retryCount = this.retryCount;
    return downstream;
  }

  // reads the version-specific header fields and returns the payload offset
  private int readExtendedHeader(ByteArrayInputStream stream, int offset, int version)
  {
    // Versions 1 and above 4 carry no extra fields, so the offset is returned unchanged.
    switch (version)
    {
    case 2:
      CodecUtil.readBytes(stream, 4);
      return offset + 4;
    case 3:
    case 4:
      CodecUtil.readBytes(stream, 4);
      this.retryCount = CodecUtil.bytesToInt(CodecUtil.readBytes(stream, 4));
      return offset + 4 + 4;
    default:
      return offset;
    }
  }

  /**
   * Keeps the array reference; each parseDownstream call reads it again from the start.
   */
  public void setRawData(byte[] data)
  {
    this.rawData = data;
  }
}
