#!/usr/bin/env python3
"""Builds the sample media zip main.228.com.valnovia.android.ldoce5.obb (src/test/resources/media/).

It holds what the app reads after unpacking it into <downloads>/.media_files_228 (via convertMp3ToDb/):
  convertMp3ToDb/ldoce6_hwd_gb/<uksound.filename>   short spoken words (espeak-ng -> lame)
  convertMp3ToDb/ldoce6_hwd_us/<ussound.filename>
  convertMp3ToDb/ldoce6pics/<pics.filename>         a plain solid placeholder PNG
  convertMp3ToDb/size_filler                        zeros, so that the unpacked total is the
                                                    498,672,710 bytes the app checks for; they
                                                    deflate to about half a megabyte
File names come from src/main/sql/ldoce.sql. Needs espeak-ng and lame (apt-get install).
"""
import os, re, struct, subprocess, tempfile, zipfile, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'src/test/resources/media/main.228.com.valnovia.android.ldoce5.obb')
EXPECTED = 498672710  # DatabaseSetupActivity.expectedDbSize

sql = open(os.path.join(ROOT, 'src/main/sql/ldoce.sql')).read()
rows = re.findall(r"INSERT INTO (uksound|ussound|pics) VALUES \('[^']*', '([^']*)'\);", sql)


def sound(word, voice):
    with tempfile.TemporaryDirectory() as d:
        wav, mp3 = os.path.join(d, 'w.wav'), os.path.join(d, 'w.mp3')
        subprocess.run(['espeak-ng', '-v', voice, '-w', wav, word], check=True)
        subprocess.run(['lame', '--quiet', '-b', '32', wav, mp3], check=True)
        return open(mp3, 'rb').read()


def png(w=64, h=64, rgb=(200, 60, 60)):
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


files = {}
for table, name in rows:
    if table == 'pics':
        files['convertMp3ToDb/ldoce6pics/' + name] = png()
    else:
        folder, voice = ('ldoce6_hwd_gb', 'en-gb') if table == 'uksound' else ('ldoce6_hwd_us', 'en-us')
        files['convertMp3ToDb/%s/%s' % (folder, name)] = sound(name.split('_')[0], voice)

os.makedirs(os.path.dirname(OUT), exist_ok=True)
with zipfile.ZipFile(OUT, 'w', zipfile.ZIP_DEFLATED, compresslevel=9) as z:
    for d in ['convertMp3ToDb/', 'convertMp3ToDb/ldoce6_hwd_gb/', 'convertMp3ToDb/ldoce6_hwd_us/',
              'convertMp3ToDb/ldoce6pics/']:
        z.writestr(zipfile.ZipInfo(d), b'')
    for name, data in sorted(files.items()):
        z.writestr(name, data)
    left = EXPECTED - sum(len(v) for v in files.values())
    with z.open('convertMp3ToDb/size_filler', 'w', force_zip64=False) as f:
        block = bytes(1 << 20)
        while left > 0:
            n = min(left, len(block))
            f.write(block[:n])
            left -= n
print(OUT, os.path.getsize(OUT))
