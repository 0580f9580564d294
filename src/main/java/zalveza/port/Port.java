/*
 * Base for a byte-oriented port: holds a name, an address string, the current speed, data-bit and
 * stop-bit settings, and an error count. Subclasses supply write and both read methods and may
 * override open, close, isOpened and purge, which here just return false. setParams here only
 * records the values. addError feeds the onErrorsThresholdReach hook, which does nothing in this
 * class.
 */
package zalveza.port;

public abstract class Port {
    private String ip;
    private String name;
    /**
     * These stay zero until setParams stores real values, so the first requested setting always
     * differs from the stored one.
     */
    protected Integer speed=0;
    protected Integer bytesStop=0;
    protected Integer bytesData=0;

    private Integer errors=0;
    private Integer errorsThreshold=25;

    public Port(String name){
        this.name=name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public boolean close(){
        return false;
    }

    public boolean open(){
        return false;
    }

    public boolean isOpened(){
        return false;
    }

    public boolean purge(){
        return false;
    }

    abstract public byte[] write(byte[] cmd, Integer waitTime, Integer waitBytesNum, Integer timeout, Integer speed, Integer bytesData, Integer bytesStop);

    abstract public byte[] read();

    abstract public byte[] read(Integer bytesNum,Integer timeout,Integer waitTime);

    public boolean setParams(Integer speed, Integer bytesData, Integer bytesStop){
        this.speed = speed;
        this.bytesData = bytesData;
        this.bytesStop = bytesStop;
        return true;
    }

    public Integer getSpeed(){
        return speed;
    }

    public Integer getBytesStop(){
        return bytesStop;
    }

    public Integer getBytesData(){
        return bytesData;
    }

    /**
     * The count resets to zero when it reaches the threshold, so with a threshold of 25 the hook
     * fires on the 25th, 50th, 75th call and so on.
     */
    public void addError(){
        errors++;
        if(errors==errorsThreshold){
            errors=0;
            onErrorsThresholdReach();
        }
    }

    public void onErrorsThresholdReach(){
    }
}
