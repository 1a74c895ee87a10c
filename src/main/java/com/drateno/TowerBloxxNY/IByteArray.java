package com.drateno.TowerBloxxNY;

/**
Cross-platform custom Java byte array interface based on the MIDP 2.0 DataInputStream and 
DataOutputStream classes. The skip method is not part of the MIDP specifications.
*/
public interface IByteArray
{
    /**
    Returns the Java byte array that is encapsulated by this object.
    If the byte array buffer is larger than the data contained in it 
    then the buffer will contain extra 'null' data.
    
    If calls to writeXXX have occured after calling getBytes this byte 
    array has not changed.
    @return byte array
    */
    public byte[] getBytes();
    
    /**
    Returns the number of bytes that are available for reading.
    @return number of bytes available for reading
    */
    public int getSize();

    /**
    Returns a boolean read from the byte array.
    @return boolean
    */
    public boolean readBoolean();
    
    /**
    Returns a byte read from the byte array.
    @return byte
    */
    public byte readByte();
    
    /**
    Returns an integer read from the byte array.
    @return integer
    */
    public int readInt();
    
    /**
    Returns a short read from the byte array.
    @return short
    */
    public short readShort();
    
    /**
    Returns a utf string read from the byte array.
    @return string
    */
    public String readUTF();
    
    /**
    Returns an unsigned byte read from the byte array.
    @return integer
    */
    public int readUnsignedByte();
    
    /**
    Returns an unsigned short read from the byte array.
    @return integer
    */
    public int readUnsignedShort();
    
    /**
    Skips the next <i>n</i> bytes of the array. Same behavior as 
    the skipBytes method in DataInputStream. Not part of the MIDP
    specification.
    @param n number of bytes to omit
    */
    public void skip(int n);
    
    /**
    Writes a boolean at the end of this byte array. If the byte array does
    not contain enough free space then it automatically reallocates space.
    All data following the location that the data being inserted is also
    shifted to accomodate the data.
    @param value the boolean to insert into the byte array
    */
    public void writeBoolean(boolean value);
    
    /**
    Writes a byte at the end of this byte array. If the byte array does 
    not contain enough free space then it automatically reallocates space. 
    All data following the location that the data being inserted is also 
    shifted to accomodate the data.
    @param value the byte to insert into the byte array
    */
    public void writeByte(int value);
    
    /**
    Writes an integer at the end of this byte array. If the byte array 
    does not contain enough free space then it automatically reallocates 
    space. All data following the location that the data being inserted 
    is also shifted to accomodate the data.
    @param value the integer to insert into the byte array
    */
    public void writeInt(int value);
    
    /**
    Writes a short at the end of this byte array. If the byte array does
    not contain enough free space then it automatically reallocates space.
    All data following the location that the data being inserted is also 
    shifted to accomodate the data.
    @param value the short to insert into the byte array
    */
    public void writeShort(int value);
    
    /**
    Writes a utf string at the end of this byte array. If the byte array does
    not contain enough free space then it automatically reallocates space. All 
    data folloing the location that the data being inserted is also shifted 
    to accomodate the data.
    @param data the string to insert into the byte array
    */
    public void writeUTF(String data);
}
