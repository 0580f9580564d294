#!/usr/bin/env python3
"""Stand-in for the measuring device (the refractometer), which is not rebuilt here.

It plays the device on a pseudo-terminal linked at --port, so that the program reaches it through
its real serial code (jssc). Every answer is computed from the records file, the options and the
clock that it holds; it prints one line for each request that it answers.

    python3 stubs/device.py --port /dev/ttyUSB0 --records stubs/records.txt

Records file, one record a line, fields split by spaces (DATE 2026-12-01, TIME 10:15:30):
    history DATE TIME UNIT RESULT TEMPERATURE        (UNIT: nD(t°C) or BRIX)
    zero DATE TIME RL TEMPERATURE
    calibration DATE TIME PIXEL RESULT TEMPERATURE ETALON_ND ETALON_T ETALON_DT
"""
import argparse
import datetime
import os
import pty
import select
import signal
import struct
import sys
import time
import tty

SILENCE = 0.02  # a request is what arrives before this much silence
# record kind: (first block, last block, records a block); every second block holds records
LAYOUT = {'history': (2, 16, 16), 'calibration': (18, 20, 16), 'zero': (22, 24, 32)}


def crc16(data):
    crc = 0xFFFF
    for b in data:
        crc ^= b
        for _ in range(8):
            crc = (crc >> 1) ^ 0xA001 if crc & 1 else crc >> 1
    return crc


def framed(body):
    return body + struct.pack('<H', crc16(body))


def clock_bytes(moment):
    return bytes([moment.year - 2000, moment.month, moment.day, moment.hour, moment.minute, moment.second])


def encode(fields):
    kind = fields[0]
    moment = datetime.datetime.strptime(fields[1] + ' ' + fields[2], '%Y-%m-%d %H:%M:%S')
    head = bytes([1, 0]) + clock_bytes(moment)
    if kind == 'history':
        unit = fields[3].replace('°', '\xb0').encode('latin-1').ljust(15, b'\0')
        return head + b'\0' + unit + struct.pack('>ff', float(fields[4]), float(fields[5]))
    if kind == 'zero':
        return head + struct.pack('>hhf', 0, round(float(fields[4]) * 100), float(fields[3]))
    return head + struct.pack('>6f', *map(float, fields[3:9]))  # calibration


class Device:
    def __init__(self, args):
        self.args = args
        self.records = {kind: [] for kind in LAYOUT}
        with open(args.records, encoding='utf-8') as f:
            for line in f:
                fields = line.split()
                if fields:
                    self.records[fields[0]].append(encode(fields))
        self.set_clock(datetime.datetime(2000, 1, 1))
        self.awaiting_store = False

    def set_clock(self, moment):
        self.clock_base, self.clock_set_at = moment, time.monotonic()

    def clock(self):
        return self.clock_base + datetime.timedelta(seconds=int(time.monotonic() - self.clock_set_at))

    def block(self, n):
        for kind, (first, last, per_block) in LAYOUT.items():
            if first <= n <= last and (n - first) % 2 == 0:
                records = self.records[kind]
                start = (n - first) // 2 * per_block
                part = records[start:start + per_block]
                more = len(records) > start + per_block and n < last
                body = b''.join(part) + (b'\0' if more else b'\xff')
                return kind, len(part), body.ljust(512 + 1, b'\0')
        return None

    def answer(self, req):
        """Returns (reply, what was done) or None where the device stays silent."""
        if self.awaiting_store:
            self.awaiting_store = False
            if len(req) == 515 and sum(req[2:]) % 256 == 0:
                b = req[6:12]
                moment = datetime.datetime(2000 + b[0], b[1], b[2], b[3], b[4], b[5])
                self.set_clock(moment)
                return b'\x01', 'store written, clock set to %s' % moment
            return None
        if req == b'W':
            self.awaiting_store = True
            return None
        if req == b'$':
            return struct.pack('<h', round(self.args.temperature * 100)).ljust(8, b'\0'), \
                'current temperature %.2f' % self.args.temperature
        if len(req) < 3 or req[0] != 1 or struct.unpack('<H', req[-2:])[0] != crc16(req[:-2]):
            return None
        cmd = req[1:-2]
        if cmd in (b'\xaa', b'\xac'):
            return cmd, 'connect' if cmd == b'\xaa' else 'disconnect'
        if cmd == b'\x5f':
            store = struct.pack('>hh', self.args.type, self.args.serial) + clock_bytes(self.clock())
            return framed(b'\x01\x5f' + store.ljust(512, b'\0')), 'stored variables, clock %s' % self.clock()
        if cmd == b']':
            body = b'\x01]' + bytes(6) + struct.pack('>h', round(self.args.version * 1000))
            return framed(body.ljust(516, b'\0')), 'software version %s' % self.args.version
        if len(cmd) == 3 and cmd[:2] == b'^R':
            found = self.block(cmd[2])
            if found:
                kind, count, body = found
                return framed(b'\x01^' + cmd[2:] + body), 'block %d: %d %s records' % (cmd[2], count, kind)
        return None


def main():
    parser = argparse.ArgumentParser(description='Stand-in for the measuring device on a pseudo-terminal.')
    parser.add_argument('--port', required=True, help='link to create, e.g. /dev/ttyUSB0')
    parser.add_argument('--records', required=True, help='records file')
    parser.add_argument('--type', type=int, default=1, help='device type')
    parser.add_argument('--serial', type=int, default=1, help='serial number')
    parser.add_argument('--version', type=float, default=1.0, help='software version, e.g. 1.25')
    parser.add_argument('--temperature', type=float, default=20.0, help='current temperature, deg C')
    args = parser.parse_args()
    device = Device(args)

    master, slave = pty.openpty()
    tty.setraw(slave)
    if os.path.lexists(args.port):
        os.remove(args.port)
    os.symlink(os.ttyname(slave), args.port)

    def stop(*_):
        if os.path.islink(args.port) and os.readlink(args.port) == os.ttyname(slave):
            os.remove(args.port)
        sys.exit(0)

    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)
    print('device on %s (%s)' % (args.port, os.ttyname(slave)), flush=True)

    # The slave end stays open here too, so the master end keeps working while the program has
    # the port closed.
    req = b''
    while True:
        ready, _, _ = select.select([master], [], [], SILENCE if req else None)
        if ready:
            req += os.read(master, 4096)
            continue
        found = device.answer(req)
        if found:
            os.write(master, found[0])
            print('%s -> %s' % (req[:8].hex(' ') + (' …' if len(req) > 8 else ''), found[1]), flush=True)
        req = b''


if __name__ == '__main__':
    main()
